// Stand-in for the browser engine's API: builds points and rectangles and scales them by a
// display's scale factor.
package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;

public final class Geometry {

    private Geometry() {
    }

    public static Point newPoint(int x, int y) {
        return Point.of(x, y);
    }

    public static Rect newRect(int x, int y, int width, int height) {
        return Rect.of(x, y, width, height);
    }

    public static Point scaleDown(Point point, double scaleFactor) {
        return Point.of(scale(point.x(), 1 / scaleFactor), scale(point.y(), 1 / scaleFactor));
    }

    public static Rect scaleDown(Rect rect, double scaleFactor) {
        return scaleRect(rect, 1 / scaleFactor);
    }

    public static Rect scaleUp(Rect rect, double scaleFactor) {
        return scaleRect(rect, scaleFactor);
    }

    private static Rect scaleRect(Rect rect, double factor) {
        return Rect.of(scale(rect.x(), factor), scale(rect.y(), factor),
                       scale(rect.width(), factor), scale(rect.height(), factor));
    }

    private static int scale(int value, double factor) {
        return (int) Math.round(value * factor);
    }
}
