/*
 * Converts a Bitmap into a BufferedImage sized for the platform cursor. Its bytes are unpacked
 * into ARGB ints and painted into an image of the bitmap's own size, which is then placed on a
 * canvas of the toolkit's best cursor size. toToolkit is the entry point, and createImage is the
 * base class hook that runs this chain.
 */
package com.teamdev.jxbrowser.view.swing.internal.graphics;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.graphics.BitmapImage;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * A wrapper around internal image representation allowing to create a cursor image
 * of a required size.
 */
public final class CursorImage extends BitmapImage<BufferedImage> {

    /**
     * Creates a cursor image of the proper size from the passed {@link Bitmap}.
     */
    public static BufferedImage toToolkit(Bitmap bitmap) {
        // The constructor is private, so this is the only way to obtain a cursor image.
        return new CursorImage(bitmap).toolkitImage();
    }

    private CursorImage(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected BufferedImage createImage() {
        return fitToPreferredSize(drawCursor());
    }

    private Size preferredSize() {
        // The toolkit may return a size other than the one requested, for example 32x32 for a
        // 20x20 bitmap.
        Dimension bestCursorSize = Toolkit
                .getDefaultToolkit()
                .getBestCursorSize(bitmapWidth(), bitmapHeight());
        return Size.of(bestCursorSize.width, bestCursorSize.height);
    }

    private BufferedImage drawCursor() {
        BufferedImage cursorImage = new BufferedImage(bitmapWidth(), bitmapHeight(),
                                                      BufferedImage.TYPE_INT_ARGB);
        int[] intPixels = intPixels();
        int width = bitmapWidth();
        int height = bitmapHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at index x + y * width.
                cursorImage.setRGB(x, y, intPixels[x + y * width]);
            }
        }
        return cursorImage;
    }

    private BufferedImage fitToPreferredSize(BufferedImage cursorImage) {
        Size preferredSize = preferredSize();
        // When sizes match, the drawn image is returned as is, with no extra copy.
        if (bitmap()
                .size()
                .equals(preferredSize)) {
            return cursorImage;
        }
        int preferredWidth = preferredSize.width();
        int preferredHeight = preferredSize.height();
        BufferedImage result = new BufferedImage(preferredWidth, preferredHeight,
                                                 BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = result.createGraphics();
        // A bitmap that fits in both dimensions is drawn at the top-left at its own size. A 20x20
        // bitmap on a 32x32 canvas leaves a 12-pixel transparent strip on the right and the
        // bottom.
        if (bitmapWidth() <= preferredWidth
            && bitmapHeight() <= preferredHeight) {
            graphics.drawImage(cursorImage, 0, 0, bitmapWidth(), bitmapHeight(), null);
        } else {
            // A bitmap that does not fit is scaled to the preferred size.
            graphics.drawImage(cursorImage, 0, 0, preferredWidth, preferredHeight, null);
        }
        return result;
    }

    private int[] intPixels() {
        byte[] pixels = bitmap().pixels();
        int[] intPixels = new int[pixels.length / 4];
        // Each pixel takes four bytes in B, G, R, A order, packed as ARGB, so bytes 0x10, 0x20,
        // 0x30, 0xFF give 0xFF302010.
        for (int idx = 0, i = 0; idx < pixels.length; idx += 4, i++) {
            // Masking with 0xff stops Java's signed bytes from sign-extending into the upper bits.
            int a = pixels[idx + 3] & 0xff;
            int r = pixels[idx + 2] & 0xff;
            int g = pixels[idx + 1] & 0xff;
            int b = pixels[idx] & 0xff;
            intPixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return intPixels;
    }

    private int bitmapWidth() {
        return bitmap()
                .size()
                .width();
    }

    private int bitmapHeight() {
        return bitmap()
                .size()
                .height();
    }
}
