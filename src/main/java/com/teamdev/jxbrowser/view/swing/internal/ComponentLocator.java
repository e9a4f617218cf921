package com.teamdev.jxbrowser.view.swing.internal;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds where a component lies in its window and on the screen.
 */
public final class ComponentLocator {

    private ComponentLocator() {
    }

    /**
     * The component's origin relative to its window's origin; (0, 0) outside any window.
     */
    public static Point locationInWindow(Component component) {
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window == null) {
            return new Point();
        }
        return SwingUtilities.convertPoint(component, 0, 0, window);
    }

    public static Point locationOnScreen(Component component) {
        return component.getLocationOnScreen();
    }
}
