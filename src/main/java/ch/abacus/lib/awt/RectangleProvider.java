/*
 * Declares one accessor through which an implementer exposes its bounds as a Rectangle.
 */
package ch.abacus.lib.awt;

import java.awt.Rectangle;

public interface RectangleProvider
{
    Rectangle getBounds();
}
