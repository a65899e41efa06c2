/*
 * Builds a border out of nested one-pixel line borders whose colors step from the start color
 * toward the end color.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.IntUtil;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class BorderUtil {

	public static Border createGradientBorder(Color startColor, Color endColor, int thickness) {    
	    Border result = BorderFactory.createLineBorder(startColor);
	 
	    int dr = endColor.getRed() - startColor.getRed();
	    int dg = endColor.getGreen() - startColor.getGreen();
	    int db = endColor.getBlue() - startColor.getBlue();     
	 
	    // Ring i adds i/thickness of the color difference and is nested inside the rings before
	    // it, so the end color itself is never reached. Black to white with thickness 4 adds rings
	    // at about a quarter, a half and three quarters of 255. A thickness of 1 or less gives
	    // only the start line.
	    for (int i = 1; i < thickness; i++) {
	      int r = startColor.getRed() + IntUtil.mulDiv(i, dr, thickness);
	      int g = startColor.getGreen() + IntUtil.mulDiv(i, dg, thickness);
	      int b = startColor.getBlue() + IntUtil.mulDiv(i, db, thickness);
	      Color c = new Color(r, g, b);         
	      result = BorderFactory.createCompoundBorder(result, BorderFactory.createLineBorder(c));                      
	    }
	 
	    return result;
	}
}
