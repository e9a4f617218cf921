// Stand-in for the browser engine's API: how a wheel scrolls; the numbers are the toolkit's
// MouseWheelEvent scroll types.
package com.teamdev.jxbrowser.ui;

public enum ScrollType {
    SCROLL_TYPE_UNSPECIFIED,
    SCROLL_TYPE_UNIT,
    SCROLL_TYPE_BLOCK;

    /**
     * The type of the toolkit's scroll type number, or null for an unknown number.
     */
    public static ScrollType forNumber(int number) {
        switch (number) {
            case 0:
                return SCROLL_TYPE_UNIT;
            case 1:
                return SCROLL_TYPE_BLOCK;
            default:
                return null;
        }
    }
}
