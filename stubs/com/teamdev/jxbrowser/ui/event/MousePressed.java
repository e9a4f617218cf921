// Stand-in for the browser engine's API: the MousePressed mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MousePressed extends MouseEvent {

    private MousePressed(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MousePressed::new);
    }
}
