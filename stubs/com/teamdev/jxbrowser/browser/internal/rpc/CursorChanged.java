// Stand-in for the browser engine's API: the page's mouse cursor changed; a custom cursor comes
// with its bitmap and hotspot.
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;

public final class CursorChanged {

    private final Type type;
    private final Bitmap bitmap;
    private final Point hotspot;

    public CursorChanged(Type type, Bitmap bitmap, Point hotspot) {
        this.type = type;
        this.bitmap = bitmap;
        this.hotspot = hotspot;
    }

    public Type getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Point getHotspot() {
        return hotspot;
    }

    public enum Type {
        POINTER,
        CROSS,
        HAND,
        IBEAM,
        WAIT,
        HELP,
        MOVE,
        EAST_RESIZE,
        NORTH_RESIZE,
        NORTH_EAST_RESIZE,
        NORTH_WEST_RESIZE,
        SOUTH_RESIZE,
        SOUTH_EAST_RESIZE,
        SOUTH_WEST_RESIZE,
        WEST_RESIZE,
        CUSTOM
    }
}
