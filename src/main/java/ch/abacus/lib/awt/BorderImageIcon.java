package ch.abacus.lib.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

/**
 * Paints an image centered in a fixed square tile inside a gray outline, and reports the tile size
 * instead of the image's own size.
 */
public class BorderImageIcon extends ImageIcon {

	private final int mTileSize;

	public BorderImageIcon(@Nonnull Image image, int size) {
		super(image);
		// Unlike BorderIcon, the size is stored without clamping.
		mTileSize = size;
	}

	@Override
	public int getIconWidth() {
		return getTileSize();
	}

	@Override
	public int getIconHeight() {
		return getTileSize();
	}


	public int getTileSize() {
		return mTileSize;
	}

	@Override
	public synchronized void paintIcon(final Component c, final Graphics g, int x, int y) {
		g.setColor(Color.GRAY);
		g.drawRect(x, y, mTileSize, mTileSize);
		// Offsets come from the image's pixel size, so a 10 px image in a 20 px tile shifts by 5
		// before the inherited painting runs.
		x += (mTileSize - getImage().getWidth(null)) / 2;
		y += (mTileSize - getImage().getHeight(null)) / 2;
		super.paintIcon(c, g, x, y);
	}

}
