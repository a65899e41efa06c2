package ch.abacus.lib.awt;

import java.awt.image.BufferedImage;

/**
 * Gaussian blur of a given radius over all four ARGB channels.
 */
public class GaussianFilter
{
    private final int     mRadius;
    private final float[] mKernel;

    public GaussianFilter(int radius)
    {
        mRadius = radius;
        mKernel = new float[2 * radius + 1];
        float sum = 0;
        // For radius 0, the i == 0 case avoids 0/0 and leaves a single weight of 1, so the filter
        // copies.
        for (int i = -radius; i <= radius; i++)
        {
            // sigma is a third of the radius, so the kernel spans three sigma on each side.
            mKernel[i + radius] = i == 0 ? 1f : (float)Math.exp(-4.5 * i * i / (radius * radius));
            sum += mKernel[i + radius];
        }
        // Weights then sum to 1, so flat areas keep their value. Radius 3 gives 1, 0.607, 0.135
        // and 0.011 before this, and about 0.399 at the centre after it.
        for (int i = 0; i < mKernel.length; i++)
        {
            mKernel[i] /= sum;
        }
    }

    /**
     * Blurs src into dst, which must have the same size, and returns dst.
     */
    public BufferedImage filter(BufferedImage src, BufferedImage dst)
    {
        int width = src.getWidth();
        int height = src.getHeight();
        // getRGB gives non-premultiplied sRGB ARGB, whatever the type of src.
        int[] pixels = src.getRGB(0, 0, width, height, null, 0, width);
        int[] transposed = new int[pixels.length];
        blurRows(pixels, transposed, width, height);
        // Width and height are swapped because the first pass wrote its result transposed.
        blurRows(transposed, pixels, height, width);
        dst.setRGB(0, 0, width, height, pixels, 0, width);
        return dst;
    }

    /**
     * Blurs each row of in and writes it as a column of out, so a second pass blurs the columns
     * and turns the image back.
     */
    private void blurRows(int[] in, int[] out, int width, int height)
    {
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -mRadius; k <= mRadius; k++)
                {
                    // Clamping repeats the edge pixel past each border, so edges do not fade.
                    int p = in[y * width + Math.min(Math.max(x + k, 0), width - 1)];
                    float f = mKernel[k + mRadius];
                    a += f * (p >>> 24);
                    r += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                // Row y of in becomes column y of out.
                out[x * height + y] = (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
            }
        }
    }

    private static int channel(float value)
    {
        // Weights are positive and sum to 1, so only rounding can pass 255 and nothing goes below
        // 0.
        return Math.min(255, Math.round(value));
    }
}
