/*
 * Drives TreeInsertionPainter over a three-row JTree: each check feeds a drop location to
 * processDropPath, paints into a blank image and finds the insertion line by its fullest pixel
 * row.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class TreeInsertionPainterTest {

	private final JTree tree;

	private final TreeInsertionPainter painter;

	TreeInsertionPainterTest() {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		root.add(new DefaultMutableTreeNode("first child"));
		root.add(new DefaultMutableTreeNode("second child"));
		tree = new JTree(root);
		tree.setRowHeight(20);
		// Sizing the tree gives it real row bounds and a height, which inRow and the image size
		// depend on.
		tree.setSize(tree.getPreferredSize());
		painter = new TreeInsertionPainter(tree);
	}

	/**
	 * The y of the drawn line (the image row with the most painted pixels), or -1 when nothing is
	 * drawn.
	 */
	private int lineY(Point location) {
		painter.processDropPath(location);
		final BufferedImage image = new BufferedImage(tree.getWidth() + 20, tree.getHeight() + 20,
				BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(Color.BLACK);
		painter.paint(g);
		g.dispose();
		// A fresh ARGB image is all zero, so any non-zero pixel was painted; strict greater-than
		// keeps the first of equally full rows, and -1 remains only when nothing is painted.
		int result = -1, most = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			int count = 0;
			for (int x = 0; x < image.getWidth(); x++) {
				count += image.getRGB(x, y) != 0 ? 1 : 0;
			}
			if (count > most) {
				most = count;
				result = y;
			}
		}
		return result;
	}

	private Point inRow(int row, boolean lowerHalf) {
		final Rectangle bounds = tree.getRowBounds(row);
		// The point lies inside the row, 1 pixel below its top or 2 above its bottom, e.g. y 18 in
		// a 20-pixel row.
		return new Point(bounds.x + 2, bounds.y + (lowerHalf ? bounds.height - 2 : 1));
	}

	@Test
	void drawsTheLineInTheGapThatTheHalfOfTheRowChose() {
		assertEquals(3, tree.getRowCount());
		// The lower half aims at the gap below the row, the upper half at the gap above it.
		assertEquals(tree.getRowBounds(1).y, lineY(inRow(0, true)));
		assertEquals(tree.getRowBounds(0).y, lineY(inRow(0, false)));
		final Rectangle last = tree.getRowBounds(2);
		assertEquals(last.y + last.height, lineY(inRow(2, true)));
	}

	@Test
	void drawsNothingOffTheRows() {
		assertEquals(-1, lineY(new Point(2, tree.getHeight() + 10)));
		assertEquals(-1, lineY(null));
	}
}
