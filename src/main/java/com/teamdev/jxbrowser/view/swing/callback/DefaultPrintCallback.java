package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.PrintCallback;

/**
 * The default {@link PrintCallback} implementation: the engine shows its own print preview.
 */
public final class DefaultPrintCallback implements PrintCallback {

    @Override
    public void on(Params params, Action tell) {
        tell.showPrintPreview();
    }
}
