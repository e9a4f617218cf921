// Stand-in for the browser engine's API: the data of a key event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

import java.util.function.Function;

public abstract class KeyEvent {

    private final KeyCode keyCode;
    private final char keyChar;
    private final KeyModifiers keyModifiers;

    KeyEvent(Builder builder) {
        keyCode = builder.keyCode;
        keyChar = builder.keyChar;
        keyModifiers = builder.keyModifiers;
    }

    public KeyCode keyCode() {
        return keyCode;
    }

    /**
     * The character, or 0 when none was given.
     */
    public char keyChar() {
        return keyChar;
    }

    public KeyModifiers keyModifiers() {
        return keyModifiers;
    }

    public static final class Builder {

        private final Function<Builder, KeyEvent> factory;
        private final KeyCode keyCode;
        private char keyChar;
        private KeyModifiers keyModifiers = KeyModifiers.newBuilder().build();

        Builder(KeyCode keyCode, Function<Builder, KeyEvent> factory) {
            this.keyCode = keyCode;
            this.factory = factory;
        }

        public Builder keyChar(char value) {
            keyChar = value;
            return this;
        }

        public Builder keyModifiers(KeyModifiers value) {
            keyModifiers = value;
            return this;
        }

        public KeyEvent build() {
            return factory.apply(this);
        }
    }
}
