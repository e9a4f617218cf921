// Stand-in for the browser engine's API: the callback the engine calls when it asks for a folder to open.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

import java.nio.file.Path;

public interface OpenFolderCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {
    }

    final class Action extends RecordedAction {

        public void open(Path value) {
            answer("open", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
