// Stand-in for the browser engine's API: the callback the engine calls when it asks whether to send a form again.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

public interface BeforeFormRepostCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String title;
        private final String message;
        private final String repostActionText;
        private final String cancelActionText;

        public Params(String title, String message, String repostActionText, String cancelActionText) {
            this.title = title;
            this.message = message;
            this.repostActionText = repostActionText;
            this.cancelActionText = cancelActionText;
        }

        public String title() {
            return title;
        }

        public String message() {
            return message;
        }

        public String repostActionText() {
            return repostActionText;
        }

        public String cancelActionText() {
            return cancelActionText;
        }
    }

    final class Action extends RecordedAction {

        public void repost() {
            answer("repost", null);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
