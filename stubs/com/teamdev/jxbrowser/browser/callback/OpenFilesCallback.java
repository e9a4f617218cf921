// Stand-in for the browser engine's API: the callback the engine calls when it asks for files to open.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

import java.nio.file.Path;
import java.util.List;

public interface OpenFilesCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String filterDescription;
        private final List<String> acceptableExtensions;

        public Params(String filterDescription, List<String> acceptableExtensions) {
            this.filterDescription = filterDescription;
            this.acceptableExtensions = acceptableExtensions;
        }

        public String filterDescription() {
            return filterDescription;
        }

        public List<String> acceptableExtensions() {
            return acceptableExtensions;
        }
    }

    final class Action extends RecordedAction {

        public void open(Path... values) {
            answer("open", List.of(values));
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
