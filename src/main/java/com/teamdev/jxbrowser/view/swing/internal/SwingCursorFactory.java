/*
 * Turns each cursor-change event from the engine into an AWT cursor. A custom cursor is built from
 * the event's bitmap and hotspot, the fixed shapes map to the matching predefined cursor, and any
 * other type gets the default cursor.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.view.swing.internal.graphics.CursorImage;

import java.awt.Cursor;
import java.awt.Toolkit;

/**
 * Makes the Swing cursor for the cursor a page asks for.
 */
final class SwingCursorFactory {

    /**
     * A new Cursor is made on each call; predefined cursors come from AWT's shared instances.
     */
    Cursor newCursor(CursorChanged event) {
        switch (event.getType()) {
            case CUSTOM:
                // The hotspot is the pixel of the bitmap that marks the pointer position, carried
                // over as an AWT point.
                return Toolkit.getDefaultToolkit().createCustomCursor(
                        CursorImage.toToolkit(event.getBitmap()),
                        ToolkitConverters.toPoint(event.getHotspot()),
                        "custom");
            case CROSS:
                return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
            case HAND:
                return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            // The text-insertion cursor is AWT's TEXT_CURSOR.
            case IBEAM:
                return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
            case WAIT:
                return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            case MOVE:
                return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            case EAST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
            case NORTH_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
            case NORTH_EAST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
            case NORTH_WEST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
            case SOUTH_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
            case SOUTH_EAST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
            case SOUTH_WEST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
            case WEST_RESIZE:
                return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
            // Every cursor type not listed above, including the plain pointer, falls back to the
            // platform's default arrow.
            default:
                return Cursor.getDefaultCursor();
        }
    }
}
