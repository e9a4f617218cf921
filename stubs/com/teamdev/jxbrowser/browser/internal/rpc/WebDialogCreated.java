// Stand-in for the browser engine's API: the engine opened a web dialog.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Rect;

public final class WebDialogCreated {

    private final long webDialogId;
    private final Rect initialBounds;
    private final double scaleFactor;

    public WebDialogCreated(long webDialogId, Rect initialBounds, double scaleFactor) {
        this.webDialogId = webDialogId;
        this.initialBounds = initialBounds;
        this.scaleFactor = scaleFactor;
    }

    public long getWebDialogId() {
        return webDialogId;
    }

    public Rect getInitialBounds() {
        return initialBounds;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }
}
