/*
 * Converts colours and points field by field between the engine's types and AWT's, in both
 * directions; holds no state.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.Point;

/**
 * Converts the engine's colours and points to AWT's and back.
 */
public final class ToolkitConverters {

    private ToolkitConverters() {
    }

    public static java.awt.Color toColor(Color color) {
        return new java.awt.Color(color.red(), color.green(), color.blue(), color.alpha());
    }

    public static Color toProtoColor(java.awt.Color color) {
        // Passing null makes AWT allocate a new array of four floats in 0.0 to 1.0: red, green,
        // blue, alpha.
        float[] components = color.getRGBComponents(null);
        return new Color(components[0], components[1], components[2], components[3]);
    }

    public static java.awt.Point toPoint(Point point) {
        // Copies the coordinates unchanged; no scaling is applied.
        return new java.awt.Point(point.x(), point.y());
    }

    public static Point toProtoPoint(java.awt.Point point) {
        return Point.of(point.x, point.y);
    }
}
