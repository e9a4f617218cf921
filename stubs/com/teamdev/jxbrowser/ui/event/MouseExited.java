// Stand-in for the browser engine's API: the MouseExited mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseExited extends MouseEvent {

    private MouseExited(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseExited::new);
    }
}
