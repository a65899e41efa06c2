package ch.abacus.java.annotation;

/**
 * Names the only classes that may use the annotated type.
 */
public @interface RestrictedTo {

	String[] value();

}
