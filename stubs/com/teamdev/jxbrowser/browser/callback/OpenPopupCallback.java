// Stand-in for the browser engine's API: the callback the engine calls when it asks the view to show a popup browser.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.callback.internal.RecordedAction;
import com.teamdev.jxbrowser.ui.Rect;

public interface OpenPopupCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final Browser popupBrowser;
        private final Rect initialBounds;

        public Params(Browser popupBrowser, Rect initialBounds) {
            this.popupBrowser = popupBrowser;
            this.initialBounds = initialBounds;
        }

        public Browser popupBrowser() {
            return popupBrowser;
        }

        public Rect initialBounds() {
            return initialBounds;
        }
    }

    final class Action extends RecordedAction {

        public void proceed() {
            answer("proceed", null);
        }
    }
}
