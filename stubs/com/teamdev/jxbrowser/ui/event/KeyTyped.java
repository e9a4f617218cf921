// Stand-in for the browser engine's API: the KeyTyped key event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;

public final class KeyTyped extends KeyEvent {

    private KeyTyped(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(KeyCode keyCode) {
        return new Builder(keyCode, KeyTyped::new);
    }
}
