package ch.abacus.lib.awt;

import ch.abacus.java.FileUtil;
import ch.abacus.java.IntUtil;
import ch.abacus.java.ReflectionUtil;
import ch.abacus.java.io.ByteArrayOutputStream;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Some useful icon related functions.
 */
public final class IconUtil {

   private static final Logger LOG = Logger.getLogger(IconUtil.class.getSimpleName());

   /**
    * Default-Icon.
    */
   public static final ImageIcon ICO_ABACUS = new ImageIcon(Objects.requireNonNull(IconUtil.class.getResource("default.png")));

   /*
    * List of readable image types. (not all readers may be installed!)
    */
   private static final HashSet<String> SUPPORTED_IMAGE_TYPES_READ = new HashSet<>();

   static {
      SUPPORTED_IMAGE_TYPES_READ.addAll(Arrays.asList(ImageIO.getReaderFormatNames()));
   }

   /**
    * Checks wether a file is a supported image type or not.
    *
    * @param _file
    *        image file to check.
    * @return true if type is know to be a supported image type, false else.
    */
   public static boolean isReadableImageFile(@Nullable final File _file) {
      if (_file == null) {
         return false;
      }
      // Matches on extension only, against the reader names collected at class load, so the
      // content is not checked.
      return SUPPORTED_IMAGE_TYPES_READ.contains(FileUtil.getExtensionFromFile(_file));
   }

   /**
    * Private constructor.
    */
   private IconUtil() {
      // no instances.
   }

   /**
    * Retrieve an ImageIcon from a resource and check for <code>null</code>.
    *
    * @param _class
    *        class to get the resource from.
    * @param _name
    *        name of the resource to load.
    * @return instance if loaded successfully, {@link #ICO_ABACUS} icon else. Never <code>null</code>.
    */
   @Nonnull
   public static ImageIcon getRes(@Nonnull final Class<?> _class, @Nonnull final String _name) {
      URL url = _class.getResource(_name);
      if (url == null) {
         // Falls back to the default icon instead of returning null, so callers never need a null
         // check.
         LOG.warning("Could not load '" + ReflectionUtil.getPackageName(_class) + "." + _name + "'");
         return ICO_ABACUS;
      }
      return new ImageIcon(url);
   }

   @Nullable
   public static byte[] getPreviewBufferPNG(@Nullable final File _file,
                                            final Integer _boxSize) {
      if (_file == null) {
         return null;
      }
      // Returns null when the path is missing, is a directory, has an unreadable extension, or
      // fails on read or write. IOException is swallowed.
      if (!_file.exists() || !_file.isFile()) {
         return null;
      }
      if (!isReadableImageFile(_file)) {
         return null;
      }
      try {
         PreviewImageIcon icon = new PreviewImageIcon(ImageIO.read(_file), _boxSize);
         ByteArrayOutputStream bout = new ByteArrayOutputStream();
         icon.writePNGBuffer(bout);
         return bout.toByteArray();
      } catch (IOException e) {
         // ignore silently
      }
      return null;
   }

   /**
    * An immutable cache entry that records its creation time, so eviction can be ordered oldest
    * first.
    */
   private static class IconCacheItem {

      private final String mId;
      private final ImageIcon mImageIcon;
      private final long mLoadTime;

      public IconCacheItem(String _id, ImageIcon _imageIcon) {
         mId = _id;
         mImageIcon = _imageIcon;
         mLoadTime = System.currentTimeMillis();
      }

      public String getId() {
         return mId;
      }

      public ImageIcon getImageIcon() {
         return mImageIcon;
      }

      public long getLoadTime() {
         return mLoadTime;
      }
   }

   private static final HashMap<String, IconCacheItem> mIconCache = new HashMap<>();
   private static final int MAX_ICON_CACHE_SIZE = 2000;
   public static final String LOCAL_CHACHE_PREFIX = "LocalCache://";
   public static final String LOCAL_EXT_PREFIX = "LocalExt://";

   private static final AtomicBoolean mCollecting = new AtomicBoolean();

   private static void garbageCollectCachedIcons() {
      // Only one collection runs at a time. A second call returns at once, and the flag is reset
      // in the finally block even if sorting or removal throws.
      if (mCollecting.getAndSet(true)) {
         return;
      }
      try {
         ArrayList<IconCacheItem> items;
         // Copies the values under the class lock, which the synchronized static methods also
         // hold, so the sort runs without blocking getCachedIcon and putCachedIcon.
         synchronized (IconUtil.class) {
            items = new ArrayList<>(mIconCache.values());
         }
         if (items.size() > 0) {
            items.sort(Comparator.comparing(IconCacheItem::getLoadTime));
            // Evicts the oldest entries until the list is at most 66 percent of
            // MAX_ICON_CACHE_SIZE, judging by the argument order of IntUtil.percentage. For
            // example, 2001 items shrink to 1339. Only the local snapshot decides which
            // entries go, so an entry put in after the snapshot stays.
            while (IntUtil.percentage(MAX_ICON_CACHE_SIZE, items.size()) > 66) {
               IconCacheItem ici = items.remove(0);
               synchronized (IconUtil.class) {
                  mIconCache.remove(ici.getId());
               }
            }
         }
      } finally {
         mCollecting.set(false);
      }
   }

   @Nullable
   public static synchronized ImageIcon getCachedIcon(@Nonnull String _id) {
      IconCacheItem ici = mIconCache.get(_id);
      return null != ici ? ici.getImageIcon() : null;
   }

   public static synchronized void putCachedIcon(@Nonnull String _id, @Nonnull ImageIcon _icon) {
      mIconCache.put(_id, new IconCacheItem(_id, _icon));
      // Starts a background collection only once the cache passes its limit. The mCollecting check
      // is a hint, and garbageCollectCachedIcons repeats it atomically.
      if ((mIconCache.size() > MAX_ICON_CACHE_SIZE) && !mCollecting.get()) {
         new Thread(IconUtil::garbageCollectCachedIcons).start();
      }
   }

   public static void paintIconRevertScaled(Component c, Graphics g, int x, int y, int width, int height, IconPaintInterface painter) {
      // Works on a copy of the graphics so the transform change never leaks to the caller. The
      // copy is disposed in finally.
      Graphics2D g2d = (Graphics2D)g.create();
      try {
         AffineTransform at = g2d.getTransform();

         int scaleX = (int)(x * at.getScaleX());
         int scaleY = (int)(y * at.getScaleY());
         // Centres the unscaled icon inside the scaled box. At scale 2 with width 16, offsetX is
         // 16 * 1 / 2 = 8.
         int offsetX = (int)(width * (at.getScaleX() - 1) / 2.0);
         int offsetY = (int)(height * (at.getScaleY() - 1) / 2.0);
         int locationX = scaleX + offsetX;
         int locationY = scaleY + offsetY;

         // Undoes the current scale so the painter draws at device pixels. The location was
         // converted to device units above for the same reason.
         AffineTransform scaled = AffineTransform.getScaleInstance(1 / at.getScaleX(), 1 / at.getScaleY());
         at.concatenate(scaled);

         g2d.setTransform(at);
         painter.paintIcon(c, g2d, locationX, locationY);
      } finally {
         g2d.dispose();
      }
   }
}
