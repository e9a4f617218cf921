// Stand-in for the browser engine's API: a web dialog moved or resized.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

public final class DialogBoundsUpdated {

    private final Rect bounds;
    private final double scaleFactor;

    public DialogBoundsUpdated(Rect bounds, double scaleFactor) {
        this.bounds = bounds;
        this.scaleFactor = scaleFactor;
    }

    public Rect getBounds() {
        return bounds;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }
}
