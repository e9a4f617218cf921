// Stand-in for the browser engine's API: the callback the engine calls when it asks how to print a page.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;

public interface PrintCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {
    }

    final class Action extends RecordedAction {

        public void showPrintPreview() {
            answer("showPrintPreview", null);
        }
    }
}
