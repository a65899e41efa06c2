package ch.abacus.java.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a package or type that may depend only on itself and the packages in excludes.
 */
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface Enclosed {

	// There is no default, so every use must list its excludes.
	String[] excludes();

}
