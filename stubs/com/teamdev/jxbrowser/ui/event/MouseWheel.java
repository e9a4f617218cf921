// Stand-in for the browser engine's API: the MouseWheel mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseWheel extends MouseEvent {

    private MouseWheel(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseWheel::new);
    }
}
