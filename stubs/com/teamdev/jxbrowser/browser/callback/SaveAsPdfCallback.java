// Stand-in for the browser engine's API: the callback the engine calls when it asks where to save a page as PDF.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

import java.nio.file.Path;

public interface SaveAsPdfCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String suggestedFileName;

        public Params(String suggestedFileName) {
            this.suggestedFileName = suggestedFileName;
        }

        public String suggestedFileName() {
            return suggestedFileName;
        }
    }

    final class Action extends RecordedAction {

        public void save(Path value) {
            answer("save", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
