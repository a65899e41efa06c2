package ch.abacus.lib.awt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public final class GeomUtil {

	private GeomUtil() {
		// no instance allowed
	}

	/**
	 * Adjust the newLocation coordinates in order to not pass the screenSize
	 * boundaries.
	 *
	 * @param screenSize
	 *            the client area of the screen
	 * @param newLocation
	 *            the location of the object
	 * @param newWindowRect
	 *            the dimensions of the object
	 */
	public static void moveInto(final Rectangle screenSize, final Point newLocation,
			final Dimension newWindowRect) {
		// Moves newLocation in place. If the window is wider or taller than the screen, a start
		// inside is pushed past the top-left: screen x 0 and width 100 with window width 150 moves
		// x 10 to -50.
		if (newLocation.x < screenSize.x) {
			newLocation.x = screenSize.x;
		} else if (newLocation.x > screenSize.x + (screenSize.width - newWindowRect.width)) {
			newLocation.x = screenSize.x + (screenSize.width - newWindowRect.width);
		}

		if (newLocation.y < screenSize.y) {
			newLocation.y = screenSize.y;
		} else if (newLocation.y > screenSize.y + (screenSize.height - newWindowRect.height)) {
			newLocation.y = screenSize.y + (screenSize.height - newWindowRect.height);
		}
	}

	/**
	 * Raises each side to its minimum independently and never shrinks either.
	 */
	public static void adjustMinimum(final Dimension dim, final Dimension minimum) {
		if (dim.width < minimum.width) {
			dim.width = minimum.width;
		}
		if (dim.height < minimum.height) {
			dim.height = minimum.height;
		}
	}

	/**
	 * The result goes negative when the insets exceed the size.
	 */
	public static void applyInsets(final Dimension dim, final Insets insets) {
		// Anmerkung:
		// Verkleinert die Grösse des Dimension um die Insets
		dim.height -= insets.top + insets.bottom;
		dim.width -= insets.left + insets.right;
	}

	public static void applyInsets(final Rectangle rect, final Insets insets) {
		// Anmerkung:
		// Verkleinert die Grösse des Rectangles um die Insets und verschiebt
		// das
		// Rectangle relativ zur linken oberen Ecke, das heisst beim Aufruf mit
		// einem
		// Rectangle (0,0,100,100) und einem Inset (0,10,10,0) ergibt sich ein
		// Rectangle
		// (10,0,90,90)!
		final Dimension size = rect.getSize();
		// getSize returns a copy, so the shrunk size must be written back with setSize.
		applyInsets(size, insets);
		rect.setSize(size);
		rect.x += insets.left;
		rect.y += insets.top;
	}

}
