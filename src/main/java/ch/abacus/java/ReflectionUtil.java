/*
 * Gives the package name of a class by asking the class itself.
 */
package ch.abacus.java;

public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	public static String getPackageName(final Class<?> clazz) {
		return clazz.getPackageName();
	}

}
