package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Keeps the last frame that the engine rendered into shared memory.
 */
final class MemoryImage {

    private final ToolkitLibrary toolkitLibrary;
    private BufferedImage image;
    private double deviceScaleFactor = 1.0;

    MemoryImage(ToolkitLibrary toolkitLibrary) {
        this.toolkitLibrary = toolkitLibrary;
    }

    /**
     * Copies the dirty rect of the frame out of the shared memory and passes the changed area to
     * {@code repaint}. The frame holds BGRA pixels row by row, {@code viewSize} in pixels.
     */
    void updatePixels(Size viewSize, Rect dirtyRect, long memoryId, double scaleFactor,
                      Consumer<Rectangle> repaint) {
        int width = viewSize.width();
        int height = viewSize.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The image is made anew when the view size changes.
        if (image == null || image.getWidth() != width || image.getHeight() != height) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        }
        deviceScaleFactor = scaleFactor;
        // A little-endian int of the bytes B, G, R, A is the ARGB value the image stores.
        IntBuffer frame = toolkitLibrary.mapSharedMemory(memoryId)
                                        .order(ByteOrder.LITTLE_ENDIAN)
                                        .asIntBuffer();
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        for (int y = dirtyRect.y(); y < dirtyRect.y() + dirtyRect.height(); y++) {
            int offset = y * width + dirtyRect.x();
            frame.get(offset, pixels, offset, dirtyRect.width());
        }
        repaint.accept(changedArea(dirtyRect, scaleFactor));
    }

    /**
     * The dirty rect in the component's units: scaled down by the factor when the image is drawn
     * at logical size.
     */
    private static Rectangle changedArea(Rect dirtyRect, double scaleFactor) {
        double scale = Platform.getInstance().isDpiAware() ? 1.0 / scaleFactor : 1.0;
        int x = (int) Math.floor(dirtyRect.x() * scale);
        int y = (int) Math.floor(dirtyRect.y() * scale);
        int right = (int) Math.ceil((dirtyRect.x() + dirtyRect.width()) * scale);
        int bottom = (int) Math.ceil((dirtyRect.y() + dirtyRect.height()) * scale);
        return new Rectangle(x, y, right - x, bottom - y);
    }

    /**
     * The last frame; empty before the first one.
     */
    Optional<BufferedImage> image() {
        return Optional.ofNullable(image);
    }

    double deviceScaleFactor() {
        return deviceScaleFactor;
    }
}
