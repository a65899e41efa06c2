/*
 * Every call looks up the platform taskbar through getTaskbar, which yields null when the platform
 * offers none or the lookup throws. Operations without a result go through withTaskbar and report
 * with a boolean whether they ran. getIconImage and isSupported repeat the same checks inline
 * because they return a value, turning failures into null or false. All messages are logged at
 * INFO.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.annotation.Reviewed;

import java.awt.Image;
import java.awt.Taskbar;
import java.awt.Window;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wrapper around java.awt.Taskbar calls which logs and swallows any failure.
 */
@Reviewed("CR-ATK-212")
public final class TaskbarJava9Impl
{
    public static boolean requestUserAttention(boolean enabled, boolean critical)
    {
        return withTaskbar("requestUserAttention", taskbar -> taskbar.requestUserAttention(enabled, critical));
    }

    public static boolean requestWindowUserAttention(Window w)
    {
        // Logged under the name "requestUserAttention", so its skip and failure messages read like
        // those of the plain attention request.
        return withTaskbar("requestUserAttention", taskbar -> taskbar.requestWindowUserAttention(w));
    }

    public static boolean setIconImage(Image image)
    {
        return withTaskbar("setIconImage", taskbar -> taskbar.setIconImage(image));
    }

    @Nullable
    public static Image getIconImage()
    {
        Taskbar taskbar = getTaskbar();
        if (taskbar == null)
        {
            getLogger().info("Skip getIconImage because no taskbar");
            return null;
        }
        try
        {
            return taskbar.getIconImage();
        }
        catch (Throwable e)
        {
            getLogger().log(Level.INFO, "Could not invoke getIconImage", e);
            return null;
        }
    }

    public static boolean setWindowProgressValue(Window w, int value)
    {
        return withTaskbar("setWindowProgressValue", taskbar -> taskbar.setWindowProgressValue(w, value));
    }

    public static boolean setWindowProgressState(Window w, Taskbar.State state)
    {
        return withTaskbar("setWindowProgressState", taskbar -> taskbar.setWindowProgressState(w, state));
    }

    /**
     * Unlike the other methods, a missing taskbar returns false here without logging.
     */
    public static boolean isSupported(@Nonnull Taskbar.Feature feature)
    {
        Taskbar taskbar = getTaskbar();
        if (taskbar == null)
        {
            return false;
        }
        try
        {
            return taskbar.isSupported(feature);
        }
        catch (Throwable e)
        {
            getLogger().log(Level.INFO, "Could not invoke isSupported", e);
            return false;
        }
    }

    /**
     * Returns true only when op ran without throwing; false means either that there is no taskbar
     * or that op failed, and the log tells the two apart.
     */
    private static boolean withTaskbar(@Nonnull String method, @Nonnull Consumer<Taskbar> op)
    {
        Taskbar taskbar = getTaskbar();
        if (taskbar == null)
        {
            getLogger().info(String.format("Skip %s because no taskbar", method));
            return false;
        }
        try
        {
            // Catching Throwable also covers the UnsupportedOperationException that Taskbar throws
            // for a feature the platform lacks.
            op.accept(taskbar);
            return true;
        }
        catch (Throwable e)
        {
            getLogger().log(Level.INFO, "Could not invoke " + method, e);
            return false;
        }
    }

    @Nullable
    private static Taskbar getTaskbar()
    {
        try
        {
            // Taskbar.getTaskbar throws when the taskbar is unsupported, so support is checked
            // first and turned into null.
            if (!Taskbar.isTaskbarSupported())
            {
                return null;
            }
            return Taskbar.getTaskbar();
        }
        catch (Throwable e)
        {
            getLogger().log(Level.INFO, "Could not get taskbar", e);
            return null;
        }
    }

    @Nonnull
    private static Logger getLogger()
    {
        // Looked up on every call; Logger.getLogger returns the same named logger each time.
        return Logger.getLogger(TaskbarJava9Impl.class.getName());
    }
}
