package ch.abacus.java;

public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * Returns a RuntimeException as it is, and wraps anything else.
	 */
	public static RuntimeException toUnchecked(final Throwable e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		// Errors and checked exceptions become the cause, so their stack trace is kept.
		return new RuntimeException(e);
	}

}
