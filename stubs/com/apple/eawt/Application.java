// Plain stand-in for macOS's application object, so the dock code can run off macOS. Test classpath only.
package com.apple.eawt;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class Application {

	private static final Application APPLICATION = new Application();

	private Image mDockIconImage = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);

	public static Application getApplication() {
		return APPLICATION;
	}

	public Image getDockIconImage() {
		return mDockIconImage;
	}

	public void setDockIconImage(Image image) {
		mDockIconImage = image;
	}

	/**
	 * Only prints; macOS bounces the dock icon.
	 */
	public void requestUserAttention(boolean critical) {
		System.out.println("Application: " + (critical ? "critical" : "informational") + " user attention requested");
	}

}
