// Stand-in for the browser engine's API: the callback the engine calls when it asks for a colour.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;
import com.teamdev.jxbrowser.ui.Color;

public interface SelectColorCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final Color defaultColor;

        public Params(Color defaultColor) {
            this.defaultColor = defaultColor;
        }

        public Color defaultColor() {
            return defaultColor;
        }
    }

    final class Action extends RecordedAction {

        public void select(Color value) {
            answer("select", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
