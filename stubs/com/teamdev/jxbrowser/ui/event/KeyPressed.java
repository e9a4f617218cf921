// Stand-in for the browser engine's API: the KeyPressed key event sent to the engine.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;

public final class KeyPressed extends KeyEvent {

    private KeyPressed(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder(KeyCode keyCode) {
        return new Builder(keyCode, KeyPressed::new);
    }
}
