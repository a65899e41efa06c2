import ch.abacus.lib.awt.IconUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the 64 px preview of an image file: PreviewExample photo.png preview.png
 */
public class PreviewExample {

   public static void main(String[] args) throws IOException {
      // args[0] is the image to read and args[1] the PNG file to write.
      byte[] png = IconUtil.getPreviewBufferPNG(new File(args[0]), 64);
      // Null means the file could not be read as an image, so nothing is written.
      if (png == null) {
         System.out.println(args[0] + " is no readable image");
         return;
      }
      Files.write(Path.of(args[1]), png);
   }
}
