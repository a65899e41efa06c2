package ch.abacus.java.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs tasks again and again on a daemon thread.
 */
public final class PeriodicTaskExecutor {

	private static final Logger LOG = Logger.getLogger(PeriodicTaskExecutor.class.getName());

	private static final PeriodicTaskExecutor GLOBAL = new PeriodicTaskExecutor();

	/**
	 * One thread serves every task, so a slow run delays all the others.
	 */
	private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
		final Thread thread = new Thread(r, PeriodicTaskExecutor.class.getSimpleName());
		// A daemon thread, so pending repeats never keep the JVM running.
		thread.setDaemon(true);
		return thread;
	});

	private PeriodicTaskExecutor() {
	}

	public static PeriodicTaskExecutor global() {
		return GLOBAL;
	}

	/**
	 * Runs the task at once, and again each time pauseMillis have passed since a run ended. A run
	 * that throws is logged and the repeating goes on.
	 */
	public void repeatWithPause(final long pauseMillis, final Task task) {
		mExecutor.scheduleWithFixedDelay(() -> {
			try {
				task.run();
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Task failed", e);
			}
		}, 0, pauseMillis, TimeUnit.MILLISECONDS);
	}

}
