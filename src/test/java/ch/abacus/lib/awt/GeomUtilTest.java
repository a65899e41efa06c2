/*
 * Tests GeomUtil's helpers, which change the Point, Dimension or Rectangle passed to them.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class GeomUtilTest {

	/**
	 * Fits a 20 x 20 size at x,y into 100 x 100 bounds and returns the moved point.
	 */
	private static Point moveInto(int x, int y) {
		final Point location = new Point(x, y);
		GeomUtil.moveInto(new Rectangle(0, 0, 100, 100), location, new Dimension(20, 20));
		return location;
	}

	@Test
	void moveIntoPullsTheLocationBackOnEachSide() {
		assertEquals(new Point(0, 50), moveInto(-5, 50));
		// x 95 plus width 20 passes 100, so x is pulled back to 100 - 20 = 80; a point already
		// inside stays.
		assertEquals(new Point(80, 50), moveInto(95, 50));
		assertEquals(new Point(50, 0), moveInto(50, -5));
		assertEquals(new Point(50, 80), moveInto(50, 95));
		assertEquals(new Point(50, 50), moveInto(50, 50));
	}

	@Test
	void adjustMinimumRaisesOnlyTheShortSide() {
		final Dimension dim = new Dimension(10, 50);
		GeomUtil.adjustMinimum(dim, new Dimension(20, 20));
		assertEquals(new Dimension(20, 50), dim);
	}

	@Test
	void applyInsetsShrinksAndMovesTheRectangle() {
		final Rectangle rect = new Rectangle(0, 0, 100, 100);
		GeomUtil.applyInsets(rect, new Insets(0, 10, 10, 0));
		// Left 10 moves x to 10 and takes 10 from the width; bottom 10 takes 10 from the height.
		assertEquals(new Rectangle(10, 0, 90, 90), rect);
	}
}
