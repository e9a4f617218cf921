// Stand-in for the browser engine's API: the KeyReleased key event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;

public final class KeyReleased extends KeyEvent {

    private KeyReleased(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(KeyCode keyCode) {
        return new Builder(keyCode, KeyReleased::new);
    }
}
