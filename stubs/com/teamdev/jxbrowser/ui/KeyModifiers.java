// Stand-in for the browser engine's API: the keyboard modifiers held with an input event.
package com.teamdev.jxbrowser.ui;

public final class KeyModifiers {

    private final boolean altDown;
    private final boolean altGraphDown;
    private final boolean shiftDown;
    private final boolean controlDown;
    private final boolean metaDown;

    private KeyModifiers(Builder builder) {
        altDown = builder.altDown;
        altGraphDown = builder.altGraphDown;
        shiftDown = builder.shiftDown;
        controlDown = builder.controlDown;
        metaDown = builder.metaDown;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isAltDown() {
        return altDown;
    }

    public boolean isAltGraphDown() {
        return altGraphDown;
    }

    public boolean isShiftDown() {
        return shiftDown;
    }

    public boolean isControlDown() {
        return controlDown;
    }

    public boolean isMetaDown() {
        return metaDown;
    }

    public static final class Builder {

        private boolean altDown;
        private boolean altGraphDown;
        private boolean shiftDown;
        private boolean controlDown;
        private boolean metaDown;

        public Builder altDown(boolean value) {
            altDown = value;
            return this;
        }

        public Builder altGraphDown(boolean value) {
            altGraphDown = value;
            return this;
        }

        public Builder shiftDown(boolean value) {
            shiftDown = value;
            return this;
        }

        public Builder controlDown(boolean value) {
            controlDown = value;
            return this;
        }

        public Builder metaDown(boolean value) {
            metaDown = value;
            return this;
        }

        public KeyModifiers build() {
            return new KeyModifiers(this);
        }
    }
}
