// Stand-in for the browser engine's API: the MouseEntered mouse event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MouseEntered extends MouseEvent {

    private MouseEntered(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(Point location) {
        return new Builder(location, MouseEntered::new);
    }
}
