// Stand-in for the browser engine's API: the MouseReleased mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseReleased extends MouseEvent {

    private MouseReleased(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseReleased::new);
    }
}
