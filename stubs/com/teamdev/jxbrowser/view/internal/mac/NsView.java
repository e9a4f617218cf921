// Stand-in for the browser engine's native macOS view that shows IOSurfaces: it keeps what it is
// told (parent view, bounds, surface, scale factor, shown, closed).
package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NsView {

    private static final List<NsView> created = new CopyOnWriteArrayList<>();
    private volatile long parentViewId;
    private volatile Rect bounds;
    private volatile long surfaceId;
    private volatile double scaleFactor;
    private volatile boolean shown;
    private volatile boolean closed;

    public NsView(ToolkitLibrary toolkitLibrary) {
        created.add(this);
    }

    /**
     * The views made so far, in order.
     */
    public static List<NsView> created() {
        return created;
    }

    public void show(long parentViewId, Rect bounds) {
        this.parentViewId = parentViewId;
        this.bounds = bounds;
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void updateBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void updateSurface(long surfaceId, double scaleFactor) {
        this.surfaceId = surfaceId;
        this.scaleFactor = scaleFactor;
    }

    public void updateSurface(long surfaceId, double scaleFactor, boolean webDialog) {
        updateSurface(surfaceId, scaleFactor);
    }

    public void close() {
        shown = false;
        closed = true;
    }

    public long parentViewId() {
        return parentViewId;
    }

    public Rect bounds() {
        return bounds;
    }

    public long surfaceId() {
        return surfaceId;
    }

    public double scaleFactor() {
        return scaleFactor;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isClosed() {
        return closed;
    }
}
