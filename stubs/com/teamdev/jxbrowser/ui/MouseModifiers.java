// Stand-in for the browser engine's API: the mouse buttons held with a mouse event.
package com.teamdev.jxbrowser.ui;

public final class MouseModifiers {

    private final boolean primaryButtonDown;
    private final boolean middleButtonDown;
    private final boolean secondaryButtonDown;

    private MouseModifiers(Builder builder) {
        primaryButtonDown = builder.primaryButtonDown;
        middleButtonDown = builder.middleButtonDown;
        secondaryButtonDown = builder.secondaryButtonDown;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isPrimaryButtonDown() {
        return primaryButtonDown;
    }

    public boolean isMiddleButtonDown() {
        return middleButtonDown;
    }

    public boolean isSecondaryButtonDown() {
        return secondaryButtonDown;
    }

    public static final class Builder {

        private boolean primaryButtonDown;
        private boolean middleButtonDown;
        private boolean secondaryButtonDown;

        public Builder primaryButtonDown(boolean value) {
            primaryButtonDown = value;
            return this;
        }

        public Builder middleButtonDown(boolean value) {
            middleButtonDown = value;
            return this;
        }

        public Builder secondaryButtonDown(boolean value) {
            secondaryButtonDown = value;
            return this;
        }

        public MouseModifiers build() {
            return new MouseModifiers(this);
        }
    }
}
