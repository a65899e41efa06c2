package ch.abacus.lib.awt;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

/**
 * Some useful image related functions.
 */
public final class ImageUtil {

   private ImageUtil() {
      // no instances.
   }

   /**
    * The image itself when it is a BufferedImage, else a new ARGB copy of it.
    */
   @Nonnull
   public static BufferedImage toBufferedImage(@Nonnull Image _image) {
      // The input comes back itself, not a copy, so drawing on the result changes it.
      if (_image instanceof BufferedImage) {
         return (BufferedImage)_image;
      }
      // ImageIcon waits until a toolkit image is fully loaded.
      Image loaded = new ImageIcon(_image).getImage();
      // Sizes are read from the loaded image, because an unloaded one can report -1.
      BufferedImage result = createImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = result.createGraphics();
      g2d.drawImage(loaded, 0, 0, null);
      g2d.dispose();
      return result;
   }

   @Nonnull
   public static BufferedImage createImage(int _width, int _height, int _type) {
      return new BufferedImage(_width, _height, _type);
   }
}
