// Stand-in for the browser engine's API: the callback the engine calls when it asks whether to leave a page.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

public interface BeforeUnloadCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String title;
        private final String message;
        private final String leaveActionText;
        private final String stayActionText;

        public Params(String title, String message, String leaveActionText, String stayActionText) {
            this.title = title;
            this.message = message;
            this.leaveActionText = leaveActionText;
            this.stayActionText = stayActionText;
        }

        public String title() {
            return title;
        }

        public String message() {
            return message;
        }

        public String leaveActionText() {
            return leaveActionText;
        }

        public String stayActionText() {
            return stayActionText;
        }
    }

    final class Action extends RecordedAction {

        public void leave() {
            answer("leave", null);
        }

        public void stay() {
            answer("stay", null);
        }
    }
}
