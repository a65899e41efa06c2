/*
 * Reads the macOS dock icon, draws a progress bar over it and sets the result as the dock icon. It
 * goes through the Taskbar wrapper, or through reflection on com.apple.eawt.Application when the
 * caller says Java 9 Taskbar support is absent. The first getDockIcon call stores a copy of the
 * current dock image. Each progress call draws on a fresh copy of that stored image, and
 * hideProgress puts the stored image back. Reflective lookups happen once and sit in static fields
 * behind INITIALIZED flags, with no locking. Errors inside the progress and dock icon paths are
 * logged and turned into false or null.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.annotation.RestrictedTo;
import ch.abacus.java.annotation.Reviewed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Taskbar;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Class to access the (MAC OSX) Application information and capabilities (macOs/Mac_OS_X/Darwin).
 * <p>
 * Only use this class when the application is <i>absolutely sure</i> it runs on macOs!
 */
@RestrictedTo({"ch.abacus.ulc.client.desktop.TaskbarFacade", "ch.abacus.ulc.client.UIALnfInitializerCloud"})
@Reviewed("CR-ATK-212")
public final class OSXApplicationUtil {

   private static final Logger LOG = Logger.getLogger(OSXApplicationUtil.class.getName());

   /**
    * Cached copy of the dock icon.
    */
   private static BufferedImage DOCK_ICON;
   // The flag is set before the fetch, so a failed or null fetch is never retried. The support
   // flag passed on that first call decides the source for all later calls.
   private static boolean DOCK_ICON_INITIALIZED;

   /**
    * The com.apple.eawt.Application instance, loaded by reflection.
    */
   private static Object APPLICATION;
   private static Class<?> APPLICATION_CLASS;
   // This flag is set before Class.forName in getApplicationLegacy. If that lookup throws, the
   // exception reaches the caller once, and later calls just return null.
   private static boolean APPLICATION_INITIALIZED;

   private static Method SET_DOCK_ICON_IMAGE_METHOD;
   private static boolean SET_DOCK_ICON_IMAGE_METHOD_INITIALIZED;

   private OSXApplicationUtil() {
      // hidden constructor
   }

   @Nullable
   private static Object getApplicationLegacy() throws Throwable {
      // The flag is set before the lookup, so a missing class or method is looked up only once.
      if (!APPLICATION_INITIALIZED) {
         APPLICATION_INITIALIZED = true;
         APPLICATION_CLASS = Class.forName("com.apple.eawt.Application");
         Method method_getApplication = APPLICATION_CLASS.getDeclaredMethod("getApplication");
         APPLICATION = method_getApplication.invoke(null);
      }
      return APPLICATION;
   }

   public static void requestUserAttentionLegacy(boolean _critical) {
      try {
         Object application = getApplicationLegacy();
         if (null == application) {
            return;
         }
         //noinspection JavaReflectionMemberAccess
         Method method_requestUserAttention = APPLICATION_CLASS.getDeclaredMethod("requestUserAttention", boolean.class);
         method_requestUserAttention.invoke(application, _critical);
      } catch (Throwable e) {
         LOG.log(Level.SEVERE, "Could not request user attention", e);
      }
   }

   // The first call loads and stores the dock icon.
   public static boolean hasDockIcon(boolean _hasTaskbarJava9Support) {
      return null != getDockIcon(_hasTaskbarJava9Support);
   }

   @Nullable
   private static BufferedImage getDockIcon(boolean _hasTaskbarJava9Support) {
      if (!DOCK_ICON_INITIALIZED) {
         DOCK_ICON_INITIALIZED = true;
         try {
            Image dockImage = null;
            if (_hasTaskbarJava9Support) {
               // With Java 9 support but without the ICON_IMAGE feature, dockImage stays null, so
               // DOCK_ICON stays null for good.
               if (TaskbarJava9Impl.isSupported(Taskbar.Feature.ICON_IMAGE)) {
                  dockImage = TaskbarJava9Impl.getIconImage();
               }
            } else {
               dockImage = getDockIconLegacy();
            }
            // The dock image is drawn into a new ARGB image of the same size, so the stored copy
            // is kept apart from the object the dock API returned.
            DOCK_ICON = createCopy(dockImage);
         } catch (Throwable e) {
            LOG.log(Level.SEVERE, "Could not get dock icon", e);
         }
      }
      return DOCK_ICON;
   }

   @Nullable
   private static Image getDockIconLegacy() throws Throwable {
      Object application = getApplicationLegacy();
      if (application == null) {
         return null;
      }
      Method method_getDockIconImage = APPLICATION_CLASS.getDeclaredMethod("getDockIconImage");
      return (Image)method_getDockIconImage.invoke(application);
   }

   @Nullable
   private static BufferedImage createCopy(@Nullable Image _image) {
      if (_image == null) {
         return null;
      }
      final int width = _image.getWidth(null);
      final int height = _image.getHeight(null);
      BufferedImage ret = ImageUtil.createImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = ret.createGraphics();
      // A null transform draws the image at the origin with no scaling.
      g2d.drawImage(_image, null, null);
      return ret;
   }

   // This also returns false when Java 9 support is claimed but ICON_IMAGE is not supported.
   private static boolean setDockIcon(boolean _hasTaskbarJava9Support, BufferedImage _image) {
      try {
         if (_hasTaskbarJava9Support) {
            if (TaskbarJava9Impl.isSupported(Taskbar.Feature.ICON_IMAGE)) {
               return TaskbarJava9Impl.setIconImage(_image);
            }
         } else {
            return setDockIconLegacy(_image);
         }
      } catch (Throwable e) {
         LOG.log(Level.SEVERE, "Could not set dock icon", e);
      }
      return false;
   }

   private static boolean setDockIconLegacy(BufferedImage _image) throws Throwable {
      Object application = getApplicationLegacy();
      if (application == null) {
         return false;
      }
      if (!SET_DOCK_ICON_IMAGE_METHOD_INITIALIZED) {
         SET_DOCK_ICON_IMAGE_METHOD_INITIALIZED = true;
         SET_DOCK_ICON_IMAGE_METHOD = APPLICATION_CLASS.getDeclaredMethod("setDockIconImage", Image.class);
      }
      // getDeclaredMethod throws instead of returning null, so this is null only when the first
      // lookup threw. The flag then blocks a retry.
      if (SET_DOCK_ICON_IMAGE_METHOD != null) {
         SET_DOCK_ICON_IMAGE_METHOD.invoke(application, _image);
         return true;
      }
      return false;
   }

   @Nullable
   private static DockIcon createDockIcon(boolean _hasTaskbarJava9Support) {
      // Each call builds a new image from the stored original, so one progress drawing never
      // builds up on an earlier one.
      BufferedImage org = getDockIcon(_hasTaskbarJava9Support);
      if (org == null) {
         return null;
      }
      // The Graphics2D is left open inside DockIcon so the progress painters can draw on top of
      // the copied original.
      BufferedImage ret = ImageUtil.createImage(org.getWidth(), org.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = ret.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.drawImage(org, null, null);
      return new DockIcon(ret, g2);
   }

   public static boolean setProgress(boolean _hasTaskbarJava9Support, boolean _indeterminate, double _value, @Nonnull Color _color) {
      try {
         // The original is fetched here only for its size; the drawing goes on newIcon.
         BufferedImage org = getDockIcon(_hasTaskbarJava9Support);
         if (org == null) {
            return false;
         }

         DockIcon newIcon = createDockIcon(_hasTaskbarJava9Support);
         if (null == newIcon) {
            return false;
         }

         if (_indeterminate) {
            return setProgressIndeterminateImpl(_hasTaskbarJava9Support, org, newIcon, _color);
         }

         return setProgressImpl(_hasTaskbarJava9Support, org, newIcon, _value, _color);
      } catch (Throwable e) {
         LOG.log(Level.SEVERE, "Could not set progress icon", e);
      }
      return false;
   }

   private static boolean setProgressIndeterminateImpl(boolean _hasTaskbarJava9Support, @Nonnull BufferedImage _original, @Nonnull DockIcon _newIcon, @Nonnull Color _color) {
      // Worked example for a 128x128 icon: progressHeight is 16 (from 16.64), xInset is 6, yInset
      // is 19, width is 116 and y is 93. The bar spans x 6 to 122 and y 93 to 109, and the border
      // lies one pixel outside it on every side.
      int progressHeight = (int)(_original.getHeight() * 0.13);
      int xInset = (int)(_original.getWidth() * 0.05);
      int yInset = (int)(_original.getHeight() * 0.15);
      int width = _original.getWidth() - xInset * 2;
      int y = _original.getHeight() - progressHeight - yInset;

      // Background
      final Shape rect = new RoundRectangle2D.Double(xInset, y, width, progressHeight, progressHeight, progressHeight);

      // Border
      final Shape border = new RoundRectangle2D.Double(xInset - 1, y - 1, width + 2, progressHeight + 2, progressHeight + 2, progressHeight + 2);

      Color brighter = Color.GRAY.brighter().brighter();
      // This is a translucent light grey with alpha 85 out of 255.
      Color backGround = new Color(brighter.getRed(), brighter.getGreen(), brighter.getBlue(), 85);
      _newIcon.m_Graphics2D.setColor(backGround);
      _newIcon.m_Graphics2D.fill(rect);

      Paint paint = new GradientPaint(xInset + 1, y + 1, _color.brighter(), xInset + 1, y + progressHeight - 1, _color.darker().darker());
      _newIcon.m_Graphics2D.setPaint(paint);
      // create stripes
      int stripeLen = width / 10;
      int stripeShift = stripeLen;
      // Each stripe is a parallelogram whose bottom edge sits stripeLen further right, which gives
      // the slant. With width 116, stripeLen is 11 and offX runs 8, 30, 52, 74, 96 while below 97,
      // so five stripes are drawn.
      for (int offX = progressHeight / 2; offX < width - stripeLen - progressHeight / 2; offX += 2 * stripeLen) {
         Polygon p = new Polygon();
         p.addPoint(xInset + offX, y);
         p.addPoint(xInset + offX + stripeLen, y);
         p.addPoint(xInset + offX + stripeLen + stripeShift, y + progressHeight);
         p.addPoint(xInset + offX + stripeShift, y + progressHeight);
         _newIcon.m_Graphics2D.fillPolygon(p);
      }

      // shine
      Color shiny = new Color(255, 255, 255, 200);
      _newIcon.m_Graphics2D.setPaint(shiny);
      // Integer division runs first: for height 16, 16 / 10 * 3 gives a 3-pixel highlight starting
      // one pixel below the top.
      _newIcon.m_Graphics2D.fillRect(xInset, y + progressHeight / 10, width, progressHeight / 10 * 3);

      _newIcon.m_Graphics2D.setColor(Color.GRAY.darker().darker());
      _newIcon.m_Graphics2D.draw(rect);
      _newIcon.m_Graphics2D.draw(border);

      return setDockIcon(_hasTaskbarJava9Support, _newIcon.m_Image);
   }

   private static boolean setProgressImpl(boolean _hasTaskbarJava9Support, @Nonnull BufferedImage _original, @Nonnull DockIcon _newIcon, double _value, @Nonnull Color _color) {
      // The geometry is the same as in the indeterminate bar.
      int progressHeight = (int)(_original.getHeight() * 0.13);
      int xInset = (int)(_original.getWidth() * 0.05);
      int yInset = (int)(_original.getHeight() * 0.15);
      int width = _original.getWidth() - xInset * 2;
      int y = _original.getHeight() - progressHeight - yInset;

      // Background
      final Shape rect = new RoundRectangle2D.Double(xInset, y, width, progressHeight, progressHeight, progressHeight);

      // Border
      final Shape border = new RoundRectangle2D.Double(xInset - 1, y - 1, width + 2, progressHeight + 2, progressHeight + 2, progressHeight + 2);

      // Progress-Bar
      final Shape progress = new RoundRectangle2D.Double(xInset + 1, y + 1, (width - 2) * _value, progressHeight - 1, progressHeight - 2, progressHeight - 1);

      Color brighter = Color.GRAY.brighter().brighter();
      Color backGround = new Color(brighter.getRed(), brighter.getGreen(), brighter.getBlue(), 85);
      _newIcon.m_Graphics2D.setColor(backGround);
      _newIcon.m_Graphics2D.fill(rect);

      // The gradient runs from top to bottom. The progress shape under it is (width - 2) * _value
      // wide, taken as given: for width 116 and 0.5 that is 57 pixels.
      Paint paint = new GradientPaint(xInset + 1, y + 1, _color.brighter(), xInset + 1, y + progressHeight - 1, _color.darker().darker());
      _newIcon.m_Graphics2D.setPaint(paint);
      _newIcon.m_Graphics2D.fill(progress);
      _newIcon.m_Graphics2D.setColor(Color.GRAY.darker().darker());
      _newIcon.m_Graphics2D.draw(rect);
      _newIcon.m_Graphics2D.draw(border);

      return setDockIcon(_hasTaskbarJava9Support, _newIcon.m_Image);
   }

   // Setting the stored original removes any drawn bar. This returns false if no dock icon was
   // ever obtained.
   public static boolean hideProgress(boolean _hasTaskbarJava9Support) {
      BufferedImage org = getDockIcon(_hasTaskbarJava9Support);
      if (org == null) {
         return false;
      }
      return setDockIcon(_hasTaskbarJava9Support, org);
   }

   /**
    * Installs the Aqua menu bar painters and the Aqua menu bar UI.
    */
   public static void installDetachedMenuBar() {
      // ProxyLazyValue creates each Aqua painter only when it is first looked up, by calling the
      // named static method through reflection.
      Object[] defaults = {
         "MenuBar.backgroundPainter", //
         new UIDefaults.ProxyLazyValue("com.apple.laf.AquaMenuPainter", "getMenuBarPainter"), //
         "MenuBar.selectedBackgroundPainter", //
         new UIDefaults.ProxyLazyValue("com.apple.laf.AquaMenuPainter", "getSelectedMenuBarItemPainter") //
      };
      UIManager.getDefaults().putDefaults(defaults);
      UIManager.put("MenuBarUI", "com.apple.laf.AquaMenuBarUI");
   }

   // Pairs the image with the open graphics that draws into it, so a progress painter can draw and
   // then pass m_Image to setDockIcon.
   private static class DockIcon {

      final BufferedImage m_Image;
      final Graphics2D m_Graphics2D;


      DockIcon(BufferedImage _Image, Graphics2D _Graphics2D) {
         m_Image = _Image;
         m_Graphics2D = _Graphics2D;
      }
   }
}
