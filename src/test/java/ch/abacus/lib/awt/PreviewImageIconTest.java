/*
 * Checks that normalize returns an image within the limit as it is and scales down one past it.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class PreviewImageIconTest {

	@Test
	void normalizeShrinksOnlyImagesPastTheLimit() {
		final Image small = new BufferedImage(50, 20, BufferedImage.TYPE_INT_ARGB);
		assertSame(small, PreviewImageIcon.normalize(small, 64, 7, Image.SCALE_SMOOTH));
		final Image large = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		final ImageIcon scaled = new ImageIcon(PreviewImageIcon.normalize(large, 64, 7, Image.SCALE_SMOOTH));
		// 200 x 100 becomes 57 x 28: 64 - 7 = 57 wide and 57 / 2 = 28 high, keeping 2:1.
		assertEquals(57, scaled.getIconWidth());
		assertEquals(28, scaled.getIconHeight());
	}
}
