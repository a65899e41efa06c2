/*
 * Tests AWTCheckThread in two ways. measureAWTSpeed gives a non-negative time while the event
 * queue is free and -1 while a queued task keeps it busy. Two calls to init leave one daemon
 * thread, which logs each round at DEBUG_INFO to the logger named AWTCheckThread.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.abacus.java.LogLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AWTCheckThreadTest {

	@Test
	void measuresTheEventQueueAndTimesOutWhileItIsBusy() throws Exception {
		assertTrue(AWTCheckThread.measureAWTSpeed() >= 0);
		// The queued 1.5 s sleep holds the event thread, so the next measure passes only if it
		// gives up sooner and reports -1.
		SwingUtilities.invokeLater(() -> {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		assertEquals(-1, AWTCheckThread.measureAWTSpeed());
		// Waits for the sleeping task to end, so the busy event thread does not reach into later
		// tests.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void initStartsOneDaemonThreadThatLogsEachRound() throws Exception {
		final List<LogRecord> records = new CopyOnWriteArrayList<>();
		final Logger log = Logger.getLogger("AWTCheckThread");
		log.setLevel(Level.ALL);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		AWTCheckThread.init();
		// The second init must not start another thread, which the count of one below checks.
		AWTCheckThread.init();
		final List<Thread> threads = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("AWTCheckThread")).toList();
		assertEquals(1, threads.size());
		assertTrue(threads.get(0).isDaemon());
		// Polls for up to 5 s, 50 times 100 ms, until two round records have arrived.
		for (int i = 0; i < 50 && records.size() < 2; i++) {
			Thread.sleep(100);
		}
		// The second record must have the form "AWT round avg is <n>ns, timeouts: <n>".
		assertTrue(records.get(1).getMessage().matches("AWT round avg is \\d+ns, timeouts: \\d+"));
		assertEquals(LogLevel.DEBUG_INFO, records.get(1).getLevel());
	}
}
