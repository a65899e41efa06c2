/*
 * Tests IconUtil's resource fallback, its extension check and the PNG preview of image files. It
 * also tests the trimming of its icon cache and painting an icon in device coordinates. Files live
 * in a JUnit temporary folder.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconUtilTest {

	@TempDir
	Path dir;

	@Test
	void getResFallsBackToTheDefaultIcon() {
		// A missing resource gives the shared ICO_ABACUS instance itself, and an existing one
		// gives a different icon.
		assertSame(IconUtil.ICO_ABACUS, IconUtil.getRes(IconUtil.class, "missing.png"));
		assertNotSame(IconUtil.ICO_ABACUS, IconUtil.getRes(IconUtil.class, "default.png"));
	}

	@Test
	void readableImageFilesGoByExtension() {
		// null is rejected, and otherwise only the extension decides.
		assertFalse(IconUtil.isReadableImageFile(null));
		assertTrue(IconUtil.isReadableImageFile(new File("a.png")));
		assertFalse(IconUtil.isReadableImageFile(new File("a.txt")));
	}

	@Test
	void previewOfAWideImageHoldsTheImageInsideTheTile() throws Exception {
		final BufferedImage red = new BufferedImage(200, 10, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 200, 10);
		g.dispose();
		final File file = dir.resolve("wide.png").toFile();
		ImageIO.write(red, "png", file);
		final BufferedImage preview = ImageIO.read(new ByteArrayInputStream(IconUtil.getPreviewBufferPNG(file, 64)));
		// The preview is always the full 64 x 64 tile, even for a 20:1 image.
		assertEquals(64, preview.getWidth());
		assertEquals(64, preview.getHeight());
		boolean painted = false;
		// Only column 32 is scanned, because the test does not fix the row where the flattened
		// strip lands.
		for (int y = 0; y < 64; y++) {
			painted |= preview.getRGB(32, y) == Color.RED.getRGB();
		}
		assertTrue(painted);
	}

	@Test
	void previewIsNullForWhatIsNoImageFile() throws Exception {
		final File text = Files.writeString(dir.resolve("a.txt"), "text").toFile();
		// A missing file, a folder and a text file each give null.
		assertNull(IconUtil.getPreviewBufferPNG(dir.resolve("missing.png").toFile(), 64));
		assertNull(IconUtil.getPreviewBufferPNG(dir.toFile(), 64));
		assertNull(IconUtil.getPreviewBufferPNG(text, 64));
	}

	@Test
	void cacheDropsTheOldestPastItsLimit() throws Exception {
		final ImageIcon icon = new ImageIcon();
		IconUtil.putCachedIcon("first", icon);
		assertSame(icon, IconUtil.getCachedIcon("first"));
		// Adds 2000 more keys, 2001 in all.
		for (int i = 1; i < 2001; i++) {
			IconUtil.putCachedIcon("icon" + i, icon);
		}
		// Polls up to 5 s while more than 1339 remain, then waits 200 ms to check the count
		// settles at exactly 1339.
		for (int i = 0; i < 50 && cached() > 1339; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);
		assertEquals(1339, cached());
	}

	private static int cached() {
		// Counts how many of the 2001 keys are still cached.
		int count = IconUtil.getCachedIcon("first") != null ? 1 : 0;
		for (int i = 1; i < 2001; i++) {
			count += IconUtil.getCachedIcon("icon" + i) != null ? 1 : 0;
		}
		return count;
	}

	@Test
	void paintIconRevertScaledPaintsInDeviceCoordinates() {
		final Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		g.scale(2, 2);
		final AffineTransform[] seen = new AffineTransform[1];
		final int[] at = new int[2];
		IconUtil.paintIconRevertScaled(null, g, 10, 5, 16, 16, (c, painted, x, y) -> {
			seen[0] = ((Graphics2D) painted).getTransform();
			at[0] = x;
			at[1] = y;
		});
		// The painter gets x 28 and y 18: the device coordinates 10 · 2 = 20 and 5 · 2 = 10, each
		// moved 8 further.
		assertEquals(28, at[0]);
		assertEquals(18, at[1]);
		// The painter sees scale 1, and g keeps its scale of 2 afterwards.
		assertEquals(1.0, seen[0].getScaleX());
		assertEquals(2.0, g.getTransform().getScaleX());
	}
}
