// Stand-in for the browser engine's API: the page started dragging data out, with its drag image
// at full and at 1x scale and the image offset.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;

public final class DragStarted {

    private final DropData dropData;
    private final Bitmap dragImage;
    private final Bitmap dragImage1X;
    private final Point dragImageOffset;

    public DragStarted(DropData dropData, Bitmap dragImage, Bitmap dragImage1X, Point dragImageOffset) {
        this.dropData = dropData;
        this.dragImage = dragImage;
        this.dragImage1X = dragImage1X;
        this.dragImageOffset = dragImageOffset;
    }

    public DropData getDropData() {
        return dropData;
    }

    public Bitmap getDragImage() {
        return dragImage;
    }

    public Bitmap getDragImage1X() {
        return dragImage1X;
    }

    public Point getDragImageOffset() {
        return dragImageOffset;
    }
}
