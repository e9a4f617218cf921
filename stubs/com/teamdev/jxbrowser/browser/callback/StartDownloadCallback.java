// Stand-in for the browser engine's API: the callback the engine calls when it asks where to save a download.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;
import com.teamdev.jxbrowser.download.Download;

import java.nio.file.Path;

public interface StartDownloadCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final Download download;

        public Params(Download download) {
            this.download = download;
        }

        public Download download() {
            return download;
        }
    }

    final class Action extends RecordedAction {

        public void download(Path value) {
            answer("download", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
