/*
 * Checks that TimerUtil.runDelayed holds its task back for the delay and then runs it once on the
 * Swing event thread.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TimerUtilTest {

	@Test
	void runDelayedRunsOnceOnTheEventThreadAfterTheDelay() throws Exception {
		// The task writes from the event thread while the test thread reads, hence a copy-on-write
		// list.
		final List<Boolean> runs = new CopyOnWriteArrayList<>();
		TimerUtil.runDelayed(200, () -> runs.add(SwingUtilities.isEventDispatchThread()));
		Thread.sleep(150);
		assertTrue(runs.isEmpty());
		// 150 plus 650 gives 800 ms, ample slack past the 200 ms delay for exactly one entry.
		Thread.sleep(650);
		assertEquals(List.of(true), runs);
	}
}
