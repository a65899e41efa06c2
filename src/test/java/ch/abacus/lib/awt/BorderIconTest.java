/*
 * Tests BorderIcon and BorderImageIcon by painting each onto a transparent 20 x 20 ARGB image and
 * reading pixels back.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class BorderIconTest {

	/**
	 * Paints at 0,0 with no component, so the pixel coordinates equal the icon coordinates.
	 */
	private static BufferedImage paint(Icon icon) {
		final BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return image;
	}

	@Test
	void centresTheIconAndDrawsTheOutlineInTheBorderColour() {
		final Point at = new Point();
		// A 9 px probe icon that only records where it is asked to paint.
		final Icon nine = new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				at.setLocation(x, y);
			}

			@Override
			public int getIconWidth() {
				return 9;
			}

			@Override
			public int getIconHeight() {
				return 9;
			}
		};
		final BufferedImage image = paint(new BorderIcon(nine, 16, Color.RED));
		// The 9 px icon in the 16 px tile is centred at (16 - 9) / 2 = 3 by integer division.
		assertEquals(new Point(3, 3), at);
		// The outline reaches pixel (16,16), while (8,8) stays clear because the probe draws
		// nothing.
		assertEquals(Color.RED.getRGB(), image.getRGB(16, 16));
		assertEquals(0, image.getRGB(8, 8));
	}

	@Test
	void drawsNoOutlineWithoutColourAndClampsNegativeSizes() {
		// Without a colour no outline is drawn, and a size of -5 gives width 0.
		assertEquals(0, paint(new BorderIcon(null, 16)).getRGB(0, 0));
		assertEquals(0, new BorderIcon(null, -5).getIconWidth());
	}

	@Test
	void borderImageIconDrawsAGrayOutlineAroundTheCentredImage() {
		final BufferedImage blue = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = blue.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 8, 8);
		g.dispose();
		// The 8 px image is centred at (16 - 8) / 2 = 4 and covers 4 to 11. (0,0) is on the gray
		// outline and (3,3) is the clear gap next to the image.
		final BufferedImage image = paint(new BorderImageIcon(blue, 16));
		assertEquals(Color.GRAY.getRGB(), image.getRGB(0, 0));
		assertEquals(0, image.getRGB(3, 3));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(4, 4));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(11, 11));
	}
}
