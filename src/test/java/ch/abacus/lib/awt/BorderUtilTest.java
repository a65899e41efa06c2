/*
 * Checks the gradient border from BorderUtil: 3 steps give insets of 3 on each side and one ring
 * per step.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

class BorderUtilTest {

	@Test
	void gradientBorderHasOneRingPerStepFromStartTowardEnd() {
		final Border border = BorderUtil.createGradientBorder(Color.BLACK, Color.WHITE, 3);
		final JLabel label = new JLabel();
		assertEquals(new Insets(3, 3, 3, 3), border.getBorderInsets(label));
		final BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		border.paintBorder(label, g, 0, 0, 10, 10);
		g.dispose();
		// Along row 5, rings at x 0, 1 and 2 rise by 255 / 3 = 85 per ring from black, so white
		// itself is never drawn.
		assertEquals(new Color(0, 0, 0).getRGB(), image.getRGB(0, 5));
		assertEquals(new Color(85, 85, 85).getRGB(), image.getRGB(1, 5));
		assertEquals(new Color(170, 170, 170).getRGB(), image.getRGB(2, 5));
	}
}
