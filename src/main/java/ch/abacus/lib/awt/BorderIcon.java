package ch.abacus.lib.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.annotation.Nullable;
import javax.swing.Icon;

/**
 * Draws an optional icon centered in a square tile of fixed size, with an optional outline around
 * the tile; width and height both report the tile size.
 */
public class BorderIcon implements Icon {

	private final Icon mIcon;

	private final int mTileSize;

	private final Color mBorderColor;

	public BorderIcon(@Nullable Icon icon, int size) {
		this(icon, size, null);
	}

	public BorderIcon(@Nullable Icon icon, int size, @Nullable Color borderColor) {
		mIcon = icon;
		// Negative sizes are clamped to 0.
		mTileSize = Math.max(size, 0);
		mBorderColor = borderColor;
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
		if (mBorderColor != null) {
			g.setColor(mBorderColor);
			g.drawRect(x, y, mTileSize, mTileSize);
		}
		if (mIcon != null) {
			// Centering offset: a 16 px icon in a 24 px tile shifts by (24-16)/2 = 4; an icon
			// wider than the tile gets a negative offset and overhangs on both sides.
			x += (mTileSize - mIcon.getIconWidth()) / 2;
			y += (mTileSize - mIcon.getIconHeight()) / 2;
			mIcon.paintIcon(c, g, x, y);
		}

	}

}
