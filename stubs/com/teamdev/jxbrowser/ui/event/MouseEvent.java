// Stand-in for the browser engine's API: the data of a mouse or wheel event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.ScrollType;

import java.util.function.Function;

public abstract class MouseEvent {

    private final Point location;
    private final Point locationOnScreen;
    private final MouseButton button;
    private final int clickCount;
    private final MouseModifiers mouseModifiers;
    private final KeyModifiers keyModifiers;
    private final float deltaX;
    private final float deltaY;
    private final ScrollType scrollType;

    MouseEvent(Builder builder) {
        location = builder.location;
        locationOnScreen = builder.locationOnScreen;
        button = builder.button;
        clickCount = builder.clickCount;
        mouseModifiers = builder.mouseModifiers;
        keyModifiers = builder.keyModifiers;
        deltaX = builder.deltaX;
        deltaY = builder.deltaY;
        scrollType = builder.scrollType;
    }

    public Point location() {
        return location;
    }

    public Point locationOnScreen() {
        return locationOnScreen;
    }

    public MouseButton button() {
        return button;
    }

    public int clickCount() {
        return clickCount;
    }

    public MouseModifiers mouseModifiers() {
        return mouseModifiers;
    }

    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    public float deltaX() {
        return deltaX;
    }

    public float deltaY() {
        return deltaY;
    }

    public ScrollType scrollType() {
        return scrollType;
    }

    public static final class Builder {

        private final Function<Builder, MouseEvent> factory;
        private final Point location;
        private Point locationOnScreen;
        private MouseButton button;
        private int clickCount;
        private MouseModifiers mouseModifiers;
        private KeyModifiers keyModifiers;
        private float deltaX;
        private float deltaY;
        private ScrollType scrollType;

        Builder(Point location, Function<Builder, MouseEvent> factory) {
            this.location = location;
            this.factory = factory;
        }

        public Builder locationOnScreen(Point value) {
            locationOnScreen = value;
            return this;
        }

        public Builder button(MouseButton value) {
            button = value;
            return this;
        }

        public Builder clickCount(int value) {
            clickCount = value;
            return this;
        }

        public Builder mouseModifiers(MouseModifiers value) {
            mouseModifiers = value;
            return this;
        }

        public Builder keyModifiers(KeyModifiers value) {
            keyModifiers = value;
            return this;
        }

        public Builder deltaX(float value) {
            deltaX = value;
            return this;
        }

        public Builder deltaY(float value) {
            deltaY = value;
            return this;
        }

        public Builder scrollType(ScrollType value) {
            scrollType = value;
            return this;
        }

        public MouseEvent build() {
            return factory.apply(this);
        }
    }
}
