// Stand-in for the browser engine's API: the mouse buttons the engine knows.
package com.teamdev.jxbrowser.ui;

public enum MouseButton {
    PRIMARY,
    MIDDLE,
    SECONDARY
}
