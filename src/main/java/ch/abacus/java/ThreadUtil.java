package ch.abacus.java;

public final class ThreadUtil {

	private static final long UI_PAUSE_MILLIS = 100;

	private ThreadUtil() {
	}

	/**
	 * Sleeps one short UI polling pause. An interrupt ends the pause and stays set.
	 */
	public static void sleepUI() {
		try {
			Thread.sleep(UI_PAUSE_MILLIS);
		} catch (InterruptedException e) {
			// Catching the interrupt cleared the flag; setting it again lets callers see it.
			Thread.currentThread().interrupt();
		}
	}

}
