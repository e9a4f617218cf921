// Stand-in for the browser engine's API: the callback the engine calls when it asks the user for a text.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

public interface PromptCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String title;
        private final String message;
        private final String text;
        private final String okActionText;
        private final String cancelActionText;

        public Params(String title, String message, String text, String okActionText, String cancelActionText) {
            this.title = title;
            this.message = message;
            this.text = text;
            this.okActionText = okActionText;
            this.cancelActionText = cancelActionText;
        }

        public String title() {
            return title;
        }

        public String message() {
            return message;
        }

        public String text() {
            return text;
        }

        public String okActionText() {
            return okActionText;
        }

        public String cancelActionText() {
            return cancelActionText;
        }
    }

    final class Action extends RecordedAction {

        public void ok(String value) {
            answer("ok", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
