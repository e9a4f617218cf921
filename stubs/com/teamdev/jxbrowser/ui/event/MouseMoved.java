// Stand-in for the browser engine's API: the MouseMoved mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseMoved extends MouseEvent {

    private MouseMoved(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseMoved::new);
    }
}
