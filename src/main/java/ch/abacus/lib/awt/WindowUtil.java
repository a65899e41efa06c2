/*
 * Places windows relative to a parent window or to the screen and keeps them inside the screen,
 * and offers helpers that test for, wait on and describe open windows. adjustPosition resolves a
 * reference window and falls back to screen centring when none is usable. It then computes a
 * target point for the chosen Position and hands it to setLocation, which clamps it to the bounds
 * of the window's own screen. The window checks scan Window.getWindows(), and
 * waitForAllWindowsClosed polls them with ThreadUtil.sleepUI.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.Acceptable;
import ch.abacus.java.ThreadUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JOptionPane;

public class WindowUtil
{
    //~ Enumerations ----------------------------------------------------------

    public enum Position
    {
        None,
        ParentCenter,
        ScreenCenter,
        Cascading,
        ScreenBottomLeft
    }
    //~ Methods ---------------------------------------------------------------

    public static void adjustPosition(@Nonnull Window window, @Nonnull Position mode)
    {
        // Uses the window's parent, cast to Window, as the reference.
        adjustPosition((Window)window.getParent(), window, mode);
    }

    public static void adjustPosition(@Nullable Window parentWindow
                                    , @Nonnull Window window
                                    , @Nonnull Position mode)
    {
        if (parentWindow == null)
        {
            // Falls back to the frame ancestor of the window, or to JOptionPane's shared root
            // frame when there is none.
            parentWindow = JOptionPane.getFrameForComponent(window);
        }
        // Without any parent window only screen centring can be done, whatever mode was asked.
        // The window itself, or the hidden frame that owns ownerless dialogs, is no parent.
        if (parentWindow == null || parentWindow == window
            || (parentWindow == JOptionPane.getRootFrame() && !parentWindow.isShowing()))
        {
            mode = Position.ScreenCenter;
        }
        Point position = new Point(0, 0);
        // Bounds come from the screen the window's graphics configuration belongs to, so centring
        // and clamping happen on that screen.
        Rectangle screenBounds = window.getGraphicsConfiguration().getBounds();
        Dimension windowSize = window.getSize();
        switch (mode)
        {
            // None leaves the window where it is and skips the clamping.
            case None:
                break;
            case ScreenCenter:
                position.x = screenBounds.x + ((screenBounds.width - windowSize.width) / 2);
                position.y = screenBounds.y + ((screenBounds.height - windowSize.height) / 2);
                setLocation(window, position, screenBounds, windowSize);
                break;
            case Cascading:
                // getLocation returns a new Point, so the parent is not moved; the window lands 21
                // pixels right of and below the parent's top-left corner.
                position = parentWindow.getLocation();
                position.x += 21;
                position.y += 21;
                setLocation(window, position, screenBounds, windowSize);
                break;
            case ScreenBottomLeft:
                position.x = screenBounds.x;
                // The bottom edge sits 40 pixels above the screen bottom; for example, y = 1080 -
                // 300 - 40 = 740 for a 300-high window on a 1080-high screen at y 0.
                position.y = screenBounds.y + screenBounds.height - windowSize.height - 40;
                setLocation(window, position, screenBounds, windowSize);
                break;
            default:
                // Also reached for any mode not listed above, and centres the window on the
                // parent's bounds.
                Rectangle windowRect = parentWindow.getBounds();
                position.x = windowRect.x + ((windowRect.width - windowSize.width) / 2);
                position.y = windowRect.y + ((windowRect.height - windowSize.height) / 2);
                setLocation(window, position, screenBounds, windowSize);
                break;
        }
    }

    /**
     * Modifies position in place. Left and top are clamped first, then right and bottom pull the
     * window back onto the screen, then left and top are clamped again so a window bigger than the
     * screen keeps its top-left corner visible. For example, a 2000-wide window at x 100 on a
     * 1920-wide screen at x 0 moves to -80 and then back to 0.
     */
    public static void setLocation(@Nonnull Window window, @Nonnull Point position,
                                   @Nonnull Rectangle screenBounds,
                                   @Nonnull Dimension windowSize)
    {
        if (position.x < screenBounds.x)
        {
            position.x = screenBounds.x;
        }
        if (position.y < screenBounds.y)
        {
            position.y = screenBounds.y;
        }
        if (position.x + window.getWidth() > (screenBounds.x + screenBounds.width))
        {
            position.x = screenBounds.x + screenBounds.width - windowSize.width;
        }
        if (position.y + window.getHeight() > (screenBounds.y + screenBounds.height))
        {
            position.y = screenBounds.y + screenBounds.height - windowSize.height;
        }
        if (position.x < screenBounds.x)
        {
            position.x = screenBounds.x;
        }
        if (position.y < screenBounds.y)
        {
            position.y = screenBounds.y;
        }
        window.setLocation(position);
    }


    /**
     * Return true when any window is open.
     */
    public static boolean isAnyWindowShowing()
    {
        return isAnyWindowShowing(null);
    }

    /**
     * Return true when any tested window is open, test window against acceptWindow filter.
     */
    public static boolean isAnyWindowShowing(@Nullable Acceptable<Window> acceptWindow)
    {
        // The filter runs before isShowing, so it sees every window, shown or not; the first match
        // ends the scan.
        for (Window w : Window.getWindows())
        {
            if ((acceptWindow == null || acceptWindow.accept(w)) && w.isShowing())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until a window is showing and then until all windows are closed.
     */
    public static void waitForAllWindowsClosed()
    {
        // The first loop waits for a window to appear, so a call made before the UI shows does not
        // return at once; the method never returns if no window is ever shown.
        while (!isAnyWindowShowing())
        {
            ThreadUtil.sleepUI();
        }
        ThreadUtil.sleepUI();
        while (isAnyWindowShowing())
        {
            ThreadUtil.sleepUI();
        }
    }

    /**
     * Formats "class(name)" plus ": title" for frames and dialogs, for example
     * "javax.swing.JFrame(frame0): Main"; a null window gives "Window: null".
     */
    public static String getInfo(Window w)
    {
        if (w == null)
        {
            return "Window: null";
        }
        String result = w.getClass().getName() + "(" + w.getName() + ")";
        if (w instanceof Frame)
        {
            return result + ": " + ((Frame)w).getTitle();
        }
        if (w instanceof Dialog)
        {
            return result + ": " + ((Dialog)w).getTitle();
        }
        return result;
    }
}
