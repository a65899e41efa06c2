/*
 * Tests MouseShiver with a real frame and a Robot, recording each pointer move over the frame's
 * content pane.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MouseShiverTest {

	@Test
	void nudgesAnIdlePointerOnlyWhileActiveAndPutsItBack() throws Exception {
		final List<Point> moves = new CopyOnWriteArrayList<>();
		final JFrame frame = new JFrame();
		frame.setBounds(0, 0, 300, 300);
		frame.getContentPane().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				moves.add(e.getLocationOnScreen());
			}
		});
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try {
			final Robot robot = new Robot();
			robot.waitForIdle();
			robot.mouseMove(150, 150);
			final MouseShiver shiver = new MouseShiver();
			// Two activations and one deactivation still leave it active, so activations nest.
			shiver.setActive(true);
			shiver.setActive(true);
			shiver.setActive(false);
			assertTrue(shiver.isActive());
			runAndSettle(shiver, robot);
			// Leaves the pointer still for over 10 s before the recorded moves are cleared.
			Thread.sleep(10100);
			moves.clear();
			// The last deactivation turns it off, and the run that follows must move nothing.
			shiver.setActive(false);
			runAndSettle(shiver, robot);
			assertEquals(List.of(), moves);
			shiver.setActive(true);
			runAndSettle(shiver, robot);
			// After the nudge, the last move and the pointer itself are back at 150,150.
			assertEquals(new Point(150, 150), moves.get(moves.size() - 1));
			assertEquals(new Point(150, 150), MouseInfo.getPointerInfo().getLocation());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Runs one round, then drains the event queue and the Robot so every move is recorded before
	 * asserting.
	 */
	private static void runAndSettle(MouseShiver shiver, Robot robot) throws Exception {
		shiver.run();
		SwingUtilities.invokeAndWait(() -> { });
		robot.waitForIdle();
	}
}
