package ch.abacus.java.annotation;

/**
 * Marks a type as reviewed; the value names the review.
 */
public @interface Reviewed {

	String value();

}
