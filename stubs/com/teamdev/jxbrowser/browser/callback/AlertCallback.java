// Stand-in for the browser engine's API: the callback the engine calls when it shows a page's alert.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

public interface AlertCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String title;
        private final String message;
        private final String okActionText;

        public Params(String title, String message, String okActionText) {
            this.title = title;
            this.message = message;
            this.okActionText = okActionText;
        }

        public String title() {
            return title;
        }

        public String message() {
            return message;
        }

        public String okActionText() {
            return okActionText;
        }
    }

    final class Action extends RecordedAction {

        public void ok() {
            answer("ok", null);
        }
    }
}
