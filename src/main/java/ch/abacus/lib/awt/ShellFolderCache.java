/*
 * Saves the shell icon of each file-system root as a PNG in a cache directory and returns the
 * roots whose icons were written. An instance is bound to one directory. fetchAndStoreRoots asks
 * ShellUtil for each root's ShellFolder, converts its icon and writes it, skipping existing files
 * unless forced. getInstance lazily publishes one shared default instance, while initWithThread
 * fills the default directory in a background thread from a new instance of its own. The bundled
 * icons and the root icon map are static constants loaded with the class.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.FileUtil;
import ch.abacus.java.LogLevel;
import ch.abacus.java.annotation.Reviewed;
import ch.abacus.java.shell.ShellUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import javax.annotation.Nonnull;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import sun.awt.shell.ShellFolder;

@Reviewed("dp")
public class ShellFolderCache
{
    //~ Static fields/initializers --------------------------------------------

    private static final Logger           LOG             = Logger.getLogger(ShellFolderCache.class.getSimpleName());
    /**
     * Resources resolve relative to IconUtil's package; a missing file makes requireNonNull throw
     * during class initialisation.
     */
    public static final ImageIcon  DRIVE_ICON      =
        new ImageIcon(Objects.requireNonNull(IconUtil.class.getResource("shell/drive.png")));
    public static final ImageIcon  NET_DRIVE_ICON  =
        new ImageIcon(Objects.requireNonNull(IconUtil.class.getResource("shell/net_drive.png")));
    public static final ImageIcon  COMPUTER_ICON   =
        new ImageIcon(Objects.requireNonNull(IconUtil.class.getResource("shell/computer.png")));
    public static final ImageIcon  NETWORK_ICON    =
        new ImageIcon(Objects.requireNonNull(IconUtil.class.getResource("shell/network.png")));
    /**
     * Immutable map from fixed key strings to two of the bundled icons.
     */
    public static final Map<String, ImageIcon> ROOT_ICONS_MAP =
        Map.of("ShellFolder: 0x12", NETWORK_ICON, "ShellFolder: 0x11", COMPUTER_ICON);

    //~ Instance fields -------------------------------------------------------

    private final Path location;

    //~ Inner Classes ---------------------------------------------------------

    public record RootItem(File file, ShellFolder shellFolder, Image icon)
    {
    }

    /**
     * Stays empty until the first getInstance call; nothing in this class resets it.
     */
    private final static AtomicReference<ShellFolderCache> singletonInstance = new AtomicReference<>();

    //~ Constructors ----------------------------------------------------------

    public ShellFolderCache(Path location)
    {
        this.location = location;
    }

    //~ Methods ---------------------------------------------------------------

    public Path getLocation()
    {
        return location;
    }

    /**
     * Covers every root that File.listRoots reports, and discards the returned map.
     */
    public void fetchAndStoreRoots(boolean force)
    {
        fetchAndStoreRoots(force, Arrays.asList(File.listRoots()));
    }

    /**
     * Synchronized, so calls on the same instance write their files one at a time. The result is
     * sorted in File order and holds only the roots written in this call. Roots are left out when
     * they have no shell folder or icon, when their PNG already exists and force is false, or when
     * creating the directory or writing the file fails.
     */
    public synchronized Map<File, RootItem> fetchAndStoreRoots(boolean force, Collection<File> files)
    {
        TreeMap<File, RootItem> items = new TreeMap<>();
        for (File root : files)
        {
            ShellFolder sf = ShellUtil.getShellFolder(root);
            if (sf != null)
            {
                Image icon = sf.getIcon(false);
                if (icon != null)
                {
                    // The file name is the root's string passed through
                    // FileUtil.replaceInvalidFileNameChars with '_', plus ".png", inside the cache
                    // directory.
                    File targetFile = new File(
                        location.toFile(), FileUtil.replaceInvalidFileNameChars(root.toString(), '_') + ".png");
                    if (force || !targetFile.exists())
                    {
                        try
                        {
                            // Creates the cache directory on demand; a failure is logged at debug
                            // level and skips only this root.
                            Files.createDirectories(targetFile.getParentFile().toPath());
                        }
                        catch (IOException e)
                        {
                            LOG.log(LogLevel.DEBUG_INFO, targetFile + ": " + e);
                            continue;
                        }

                        LOG.info("writing PNG of '" + root + "' to '" + targetFile + "'");
                        // ImageIO needs a RenderedImage, and the same converted image is kept in
                        // the returned item.
                        BufferedImage bufferedImage = ImageUtil.toBufferedImage(icon);
                        try
                        {
                            ImageIO.write(bufferedImage, "png", targetFile);
                        }
                        catch (IOException e)
                        {
                            // A failed write is logged and leaves the root out of the result; the
                            // loop moves on to the next root.
                            LOG.log(LogLevel.DEBUG_INFO, targetFile + ": " + e);
                            continue;
                        }
                        items.put(root, new RootItem(root, sf, bufferedImage));
                    }
                }
            }
        }
        return items;
    }

    @Nonnull
    public static ShellFolderCache createDefault()
    {
        // The default cache lives in a ".shellCache" folder under FileUtil.getUserLocalAbacus().
        return new ShellFolderCache(new File(FileUtil.getUserLocalAbacus(), ".shellCache").toPath());
    }

    @Nonnull
    public static ShellFolderCache getInstance()
    {
        // Two racing callers may each create an instance; compareAndSet keeps the first, and both
        // return the kept one.
        ShellFolderCache result = singletonInstance.get();
        if (result == null)
        {
            singletonInstance.compareAndSet(null, createDefault());
            result = singletonInstance.get();
        }
        return result;
    }

    public static void initWithThread()
    {
        // Uses its own default instance, not the shared one, and passes force false so existing
        // PNGs are kept; the result is dropped and the caller gets no signal when the thread ends.
        Thread initThread = new Thread(() ->
        {
            ShellFolderCache shellFolderCache = ShellFolderCache.createDefault();
            shellFolderCache.fetchAndStoreRoots(false);

        });
        initThread.start();
    }
}
