/*
 * Declares one icon-painting callback with the same parameters as Icon.paintIcon.
 */
package ch.abacus.lib.awt;

import java.awt.Component;
import java.awt.Graphics;

public interface IconPaintInterface {

	void paintIcon(Component c, Graphics g, int x, int y);

}
