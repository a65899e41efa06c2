package ch.abacus.lib.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A small class which draws an insertion line with arrows at a tree location.
 */
public class TreeInsertionPainter
{
    //~ Static fields/initializers --------------------------------------------

    private static final int TRI_SIZE = 3;
    private static final int LINE_PLUS = 5;

    //~ Instance fields -------------------------------------------------------

    private final JTree mOwner;
    /**
     * Null means no insertion line is painted.
     */
    private       TreePath mDropPath;
    /**
     * +1 marks the gap below the row, -1 the gap above it.
     */
    private       int    mDropRowDelta;

    //~ Constructors ----------------------------------------------------------

    public TreeInsertionPainter(@Nonnull JTree owner)
    {
        mOwner = owner;
    }

    //~ Methods ---------------------------------------------------------------

    /**
     * Compute the position where an insertion line is to be drawn.
     * @param location The location.
     */
    public void processDropPath(@Nullable Point location)
    {
        if (location == null)
        {
            mDropPath = null;
        }
        else
        {
            // A location off any row clears the drop path, so paint draws nothing.
            TreePath dropPath = mOwner.getPathForLocation(location.x, location.y);
            if (dropPath != null)
            {
                Rectangle rect = mOwner.getPathBounds(dropPath);
                if (rect != null)
                {
                    // The lower half of a row targets the gap below it, the upper half the gap
                    // above.
                    if ((location.y - rect.y) > (rect.height / 2))
                    {
                        mDropRowDelta = +1;
                    }
                    else
                    {
                        mDropRowDelta = -1;
                    }
                    mDropPath = dropPath;
                }
                else
                {
                    mDropPath = null;
                }
            }
            else
            {
                mDropPath = null;
            }
        }
    }

    /**
     * Draws an insertion line.
     *
     * @param   g       The graphics to draw to.
     */
    public void paint(Graphics g)
    {
        // Fields are copied first so a concurrent processDropPath cannot mix old and new values
        // within one paint.
        int dropRowDelta = mDropRowDelta;
        TreePath dropPath = this.mDropPath;
        if (dropPath != null)
        {
            Rectangle rect = mOwner.getPathBounds(dropPath);
            if (rect == null)
            {
                return;
            }

            int row = mOwner.getRowForPath(dropPath);
            if (row == -1)
            {
                return;
            }
            int xPos = rect.x - LINE_PLUS;
            int lineLen = rect.width - 1 - 5 + LINE_PLUS;
            int yPos;
            // The upper half of the first row draws at its top edge and the lower half of the last
            // row at its bottom edge.
            if (row == 0 && dropRowDelta < 0)
            {
                yPos = rect.y;
            }
            else if (row == mOwner.getRowCount()-1 && dropRowDelta > 0)
            {
                yPos = rect.y + rect.height;
            }
            else
            {
                row = row + dropRowDelta;
                Rectangle rn = mOwner.getRowBounds(row);
                if (rn == null)
                {
                    return;
                }
                // The line goes midway between the row and its neighbour, which is the gap between
                // the two.
                rect = rect.union(rn);
                g.setColor(Color.black);
                yPos = rect.y + (rect.height / 2);
                xPos = rect.x - LINE_PLUS;
                lineLen = rect.width - 1 - LINE_PLUS + 5;
            }

            // Keeps the left arrow from being drawn off the left edge for rows near x = 0.
            if (xPos < 0) xPos = 0;
            g.drawLine(xPos+TRI_SIZE, yPos, xPos+lineLen, yPos);                 // center line
            g.drawPolygon(new int[] { xPos+TRI_SIZE, xPos, xPos },               // left arrow
                          new int[] { yPos, yPos+TRI_SIZE, yPos-TRI_SIZE }, TRI_SIZE);
            xPos += lineLen;
            g.drawPolygon(new int[] { xPos, xPos+TRI_SIZE, xPos+TRI_SIZE },      // right arrow
                          new int[] { yPos, yPos+TRI_SIZE, yPos-TRI_SIZE }, TRI_SIZE);
        }
    }
}
