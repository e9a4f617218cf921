// Stand-in for the browser engine's API: the MouseDragged mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseDragged extends MouseEvent {

    private MouseDragged(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseDragged::new);
    }
}
