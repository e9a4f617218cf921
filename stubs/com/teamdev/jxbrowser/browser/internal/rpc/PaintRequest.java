// Stand-in for the browser engine's API: a frame to paint: the view size in pixels, the changed
// rectangle, the id of the shared memory that holds the BGRA pixels, and the scale factor.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

public final class PaintRequest {

    private final Size viewSize;
    private final Rect dirtyRect;
    private final long memoryId;
    private final double scaleFactor;

    public PaintRequest(Size viewSize, Rect dirtyRect, long memoryId, double scaleFactor) {
        this.viewSize = viewSize;
        this.dirtyRect = dirtyRect;
        this.memoryId = memoryId;
        this.scaleFactor = scaleFactor;
    }

    public Size getViewSize() {
        return viewSize;
    }

    public Rect getDirtyRect() {
        return dirtyRect;
    }

    public long getMemoryId() {
        return memoryId;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }
}
