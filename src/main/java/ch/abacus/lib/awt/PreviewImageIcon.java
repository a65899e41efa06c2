/*
 * Builds a fixed-size square icon for list or table cells from an image of any size, with a
 * blurred drop shadow behind it. The constructor fits the image into the tile minus the shadow
 * margin through normalize and hands the result to ImageIcon, while recording tile size, original
 * size and shadow settings. The reported icon size is always the tile, so cells line up. paintIcon
 * builds and blurs a new shadow image on every call and centres shadow and picture in the tile.
 * writePNGBuffer reuses paintIcon to render the tile off screen and encode it.
 */
package ch.abacus.lib.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nonnull;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class PreviewImageIcon extends ImageIcon
{
    private final int      mTileSize;
    private final int      mOrigHeight;
    private final int      mOrigWidth;
    private final boolean  mSmaller;
    private final int      mShadowOffset;
    private final int      mShadowSize;
    private final int      mShadowFocus;
    private final Color    mShadowColor;
    private final Color    mBackgroundColor;

    /**
     * Defaults are shadow size 1, focus 5 and offset 1, with a dark gray shadow on white, so
     * normalize shrinks the image target by 7 pixels.
     */
    public PreviewImageIcon(@Nonnull Image image, int size)
    {
        this(image, size, 1, 5, 1, Color.DARK_GRAY, Color.WHITE);
    }

    /**
     * A new ImageIcon which will be one result object used in a JList or JTable
     * cell. It shall optimize a preview view of different image size with
     * equals tile size for flipbook like preview.
     *
     * @param size
     *            The wideness in pixels of the standard tile. The image will be
     *            scaled to this if it's to big.
     * @param shadowOffset
     *            The offset in pixels for the shadow.
     * @param backgroundColor
     *            the color to cover the real image area to be sure there is no
     *            shadow behind of the image
     */
    public PreviewImageIcon(@Nonnull Image image, int size
            , int shadowSize, int shadowFocusSize, int shadowOffset, Color shadowColor
            , Color backgroundColor)
    {
        // The image must fit the size minus the full shadow margin; for example, a 64 tile with
        // the default settings caps the longer side at 57.
        super(PreviewImageIcon.normalize(image, size, shadowSize + shadowFocusSize + shadowOffset, Image.SCALE_SMOOTH));
        mTileSize = size;
        // Sizes are read with a null observer; AWT reports -1 for an image whose size is not yet
        // known.
        mOrigHeight = image.getHeight(null);
        mOrigWidth = image.getWidth(null);
        // True only if both sides are below the tile; painting then uses the original dimensions.
        mSmaller = mOrigHeight < mTileSize && mOrigWidth < mTileSize;
        mShadowSize = shadowSize;
        mShadowFocus = shadowFocusSize;
        mShadowOffset = shadowOffset;
        mShadowColor = shadowColor;
        mBackgroundColor = backgroundColor;
    }

    /**
     * Returns img unchanged when both sides fit within size minus offset; otherwise it returns a
     * scaled copy whose longer side equals that limit, and passing -1 for the other side keeps the
     * aspect ratio. With a limit of 57, a 200x100 image scales its width to 57, a 100x200 image
     * scales its height to 57, and a 50x40 image comes back as is.
     */
    public static Image normalize(@Nonnull Image img, int size, int offset
                , int scalingHint)
    {
        size -= offset;
        final int height = img.getHeight(null);
        final int width = img.getWidth(null);
        if (height > size)
        {
            if (height > width) //-V1051
            {
                return img.getScaledInstance(-1, size, scalingHint);
            }
            return img.getScaledInstance(size, -1, scalingHint);
        }
        if (width > size)
        {
            return img.getScaledInstance(size, -1, scalingHint);
        }
        return img;
    }

    /**
     * Reports the tile, not the scaled image, so every preview claims the same cell space;
     * super.getIconWidth still gives the scaled image width that paintIcon uses.
     */
    @Override
    public int getIconWidth()
    {
        return mTileSize;
    }

    @Override
    public int getIconHeight()
    {
        return mTileSize;
    }

    public int getOrigHeight()
    {
        return mOrigHeight;
    }

    public int getOrigWidth()
    {
        return mOrigWidth;
    }

    public int getTileSize()
    {
        return mTileSize;
    }

    /**
     * Synchronized, and it allocates two ARGB images per call, so the cost of painting grows with
     * the shadow size.
     */
    @Override
    public synchronized void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Shifts the drawing origin by half the shadow margin; with the defaults, (1 + 1 + 5) / 2
        // = 3 pixels.
        final int offset = (mShadowOffset + mShadowSize + mShadowFocus) / 2;
        x += offset;
        y += offset;

        final GaussianFilter op = new GaussianFilter(mShadowFocus);
        // The shadow image reaches shadow size plus focus beyond the picture on each side, 6
        // pixels with the defaults, so a 57-pixel picture gets a 69-pixel shadow image.
        final int shadowSize = mShadowSize + mShadowFocus;
        final int shImgW = (mSmaller ? getOrigWidth() : super.getIconWidth()) + (shadowSize * 2);
        final int shImgH = (mSmaller ? getOrigHeight() : super.getIconHeight()) + (shadowSize * 2);

        final BufferedImage srcImage =

            new BufferedImage(
                    shImgW
                    , shImgH

                    , BufferedImage.TYPE_INT_ARGB);

        final BufferedImage dstImage =

            new BufferedImage(
                    shImgW
                    , shImgH

                    , BufferedImage.TYPE_INT_ARGB);
        // The source is filled with the background colour and holds a shadow-coloured rectangle
        // inset by the focus width, so the blur has room to fade into that margin.
        final Graphics2D ig = srcImage.createGraphics();
        ig.setColor(mBackgroundColor);
        ig.fillRect(0, 0, srcImage.getWidth(), srcImage.getHeight());
        ig.setColor(mShadowColor);
        ig.fillRect(mShadowFocus, mShadowFocus, srcImage.getWidth() - (mShadowFocus*2)
                                              , srcImage.getHeight() - (mShadowFocus*2));
        ig.dispose();

        // Blurs the inset rectangle into dstImage; srcImage serves only as the blur input.
        op.filter(srcImage, dstImage);

        // Centres the blurred shadow in the tile and pushes it right and down by the shadow
        // offset; with the defaults and a 64 tile, (64 - 69) / 2 is -2 in integer division, so the
        // shadow starts 1 pixel left of the shifted origin.
        g.drawImage(dstImage, x + mShadowOffset + (getTileSize() - dstImage.getWidth()) / 2
                              , y + mShadowOffset + (getTileSize() - dstImage.getHeight()) / 2
                              , null);
        g.setColor(mBackgroundColor);
        // For an image recorded as smaller than the tile, the picture area is filled with the
        // background first so no shadow shows through transparent pixels, then the picture is
        // centred by its original size.
        if (mSmaller)
        {
            g.fillRect(
                   x + (getTileSize() - getOrigWidth()) / 2
                 , y + (getTileSize() - getOrigHeight()) / 2
                 , getOrigWidth(), getOrigHeight());
            super.paintIcon(c, g
                    , x + (getTileSize() - getOrigWidth()) / 2
                    , y + (getTileSize() - getOrigHeight()) / 2);
        }
        else
        {
            // Scaled images are centred by the size of the image ImageIcon holds, with no
            // background fill underneath.
            super.paintIcon(c, g
                    , x + (getTileSize() - super.getIconWidth()) / 2
                    , y + (getTileSize() - super.getIconHeight()) / 2);
        }
    }

    /**
     * Renders the icon at 0,0 with a null component into a tile-sized transparent image, then
     * writes it as PNG; ImageIO does not close out.
     */
    public void writePNGBuffer(final OutputStream out) throws IOException
    {
        final BufferedImage resultImage =
                new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = resultImage.createGraphics();
        paintIcon(null, ig, 0, 0);
        ig.dispose();
        ImageIO.write(resultImage, "png", out);
    }
}
