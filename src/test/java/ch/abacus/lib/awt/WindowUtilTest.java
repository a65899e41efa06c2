/*
 * Exercises WindowUtil on real Swing windows: placing a dialog relative to its owner frame or its
 * screen, placing an oversized window, testing whether a showing window passes a filter, and
 * formatting a window's description. Each test disposes the windows it creates, so that the later
 * check that no window is showing can hold.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WindowUtilTest {

	@Test
	void adjustPositionPlacesADialogByMode() {
		final JFrame frame = new JFrame();
		frame.setBounds(100, 100, 400, 300);
		final JDialog dialog = new JDialog(frame);
		dialog.setSize(200, 100);
		final Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
		try {
			WindowUtil.adjustPosition(dialog, WindowUtil.Position.ParentCenter);
			// Centred on the 400x300 frame at (100, 100): x = 100 + (400 - 200) / 2 = 200, and y =
			// 100 + (300 - 100) / 2 = 200.
			assertEquals(new Point(200, 200), dialog.getLocation());
			WindowUtil.adjustPosition(dialog, WindowUtil.Position.Cascading);
			// Cascading is expected to put the dialog 21 pixels right of and below the frame's
			// origin.
			assertEquals(new Point(121, 121), dialog.getLocation());
			WindowUtil.adjustPosition(dialog, WindowUtil.Position.ScreenCenter);
			assertEquals(new Point(screen.x + (screen.width - 200) / 2, screen.y + (screen.height - 100) / 2),
					dialog.getLocation());
			WindowUtil.adjustPosition(dialog, WindowUtil.Position.ScreenBottomLeft);
			// Bottom left is expected to keep the dialog 40 pixels above the screen's lower edge.
			assertEquals(new Point(screen.x, screen.y + screen.height - 100 - 40), dialog.getLocation());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void adjustPositionCentresAWindowWithoutParentOnTheScreen() {
		final JDialog dialog = new JDialog();
		dialog.setSize(200, 100);
		final JFrame frame = new JFrame();
		frame.setSize(200, 100);
		final Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
		final Point centre = new Point(screen.x + (screen.width - 200) / 2, screen.y + (screen.height - 100) / 2);
		try {
			// Without a parent, both the parent-centred and the cascading modes are expected to
			// centre the window on the screen.
			WindowUtil.adjustPosition(dialog, WindowUtil.Position.ParentCenter);
			assertEquals(centre, dialog.getLocation());
			WindowUtil.adjustPosition(null, frame, WindowUtil.Position.Cascading);
			assertEquals(centre, frame.getLocation());
		} finally {
			dialog.dispose();
			frame.dispose();
		}
	}

	@Test
	void setLocationPutsAWindowLargerThanTheScreenAtItsTopLeft() {
		final JFrame frame = new JFrame();
		final Rectangle screen = frame.getGraphicsConfiguration().getBounds();
		frame.setSize(screen.width + 100, screen.height + 100);
		// The requested point (50, 50) is expected to give way because the window cannot fit on
		// the screen.
		WindowUtil.setLocation(frame, new Point(50, 50), screen, frame.getSize());
		assertEquals(screen.getLocation(), frame.getLocation());
		frame.dispose();
	}

	@Test
	void isAnyWindowShowingTestsTheFilter() throws Exception {
		final JFrame frame = new JFrame();
		frame.setSize(100, 100);
		// Showing the frame on the event thread and waiting makes it visible before the checks
		// run.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try {
			assertTrue(WindowUtil.isAnyWindowShowing());
			assertTrue(WindowUtil.isAnyWindowShowing(w -> w == frame));
			assertFalse(WindowUtil.isAnyWindowShowing(w -> w != frame));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		// Holds only if no other window is still showing once the frame is disposed.
		assertFalse(WindowUtil.isAnyWindowShowing());
	}

	@Test
	void getInfoNamesTheWindowAndItsTitle() {
		final JFrame frame = new JFrame("Title");
		final Window window = new JWindow();
		// A null window gets its own fixed text, and an untitled window omits the ": title"
		// suffix.
		assertEquals("Window: null", WindowUtil.getInfo(null));
		assertEquals("javax.swing.JFrame(" + frame.getName() + "): Title", WindowUtil.getInfo(frame));
		assertEquals("javax.swing.JWindow(" + window.getName() + ")", WindowUtil.getInfo(window));
		frame.dispose();
		window.dispose();
	}
}
