/*
 * Tests OSXApplicationUtil's dock progress and attention request through
 * com.apple.eawt.Application, by reading the pixels of one row of the 128 px dock icon.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apple.eawt.Application;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class OSXApplicationUtilTest {

	// The middle row of the bar on the stand-in's 128 px dock image.
	private static final int BAR_Y = 101;

	/**
	 * True when the pixel at x on the bar row is opaque with red under 40 and blue over 100.
	 */
	private static boolean blueAt(int x) {
		final Color c = new Color(((BufferedImage) Application.getApplication().getDockIconImage()).getRGB(x, BAR_Y), true);
		return c.getAlpha() == 255 && c.getRed() < 40 && c.getBlue() > 100;
	}

	@Test
	void progressFillsTheBarHalfWayAndHideRestoresThePlainIcon() {
		// Progress 0.5 colours the bar at x 10 and 60 but nowhere from 68 on.
		assertTrue(OSXApplicationUtil.setProgress(false, false, 0.5, Color.BLUE));
		assertTrue(blueAt(10));
		assertTrue(blueAt(60));
		for (int x = 68; x < 128; x++) {
			assertFalse(blueAt(x), "x " + x);
		}
		// Hiding the progress leaves no blue anywhere on the row.
		assertTrue(OSXApplicationUtil.hideProgress(false));
		for (int x = 0; x < 128; x++) {
			assertFalse(blueAt(x), "x " + x);
		}
	}

	@Test
	void indeterminateProgressDrawsStripes() {
		assertTrue(OSXApplicationUtil.setProgress(false, true, 0, Color.BLUE));
		int changes = 0;
		// Counts switches between blue and not blue; at least 8 show stripes instead of one filled
		// run.
		for (int x = 1; x < 128; x++) {
			changes += blueAt(x) != blueAt(x - 1) ? 1 : 0;
		}
		assertTrue(changes >= 8, "changes " + changes);
	}

	@Test
	void requestUserAttentionReachesTheApplication() {
		// Captures System.out, which the finally restores, because this Application reports the
		// request by printing it.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			OSXApplicationUtil.requestUserAttentionLegacy(true);
		} finally {
			System.setOut(out);
		}
		assertEquals("Application: critical user attention requested", printed.toString().trim());
	}
}
