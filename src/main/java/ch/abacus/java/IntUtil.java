package ch.abacus.java;

public final class IntUtil {

	private IntUtil() {
	}

	/**
	 * a * b / c, computed in long so the product does not overflow.
	 */
	public static int mulDiv(final int a, final int b, final int c) {
		// mulDiv(100000, 100000, 1000) gives 10000000; a c of zero throws ArithmeticException.
		return (int) ((long) a * b / c);
	}

	/**
	 * part of total in whole percent, the fraction dropped.
	 */
	public static int percentage(final int total, final int part) {
		// percentage(3, 1) is 33.
		return mulDiv(part, 100, total);
	}

}
