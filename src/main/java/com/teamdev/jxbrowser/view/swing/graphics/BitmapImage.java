package com.teamdev.jxbrowser.view.swing.graphics;

import com.teamdev.jxbrowser.ui.Bitmap;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns an engine {@link Bitmap} into a Swing image.
 */
public final class BitmapImage extends com.teamdev.jxbrowser.view.graphics.BitmapImage<BufferedImage> {

    private BitmapImage(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * An image of the bitmap's BGRA pixels.
     */
    public static BufferedImage toToolkit(Bitmap bitmap) {
        return new BitmapImage(bitmap).toolkitImage();
    }

    @Override
    protected BufferedImage createImage() {
        int width = bitmap().size().width();
        int height = bitmap().size().height();
        // A little-endian int of the bytes B, G, R, A is the ARGB value the image takes.
        int[] argb = new int[width * height];
        ByteBuffer.wrap(bitmap().pixels()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(argb);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        return image;
    }
}
