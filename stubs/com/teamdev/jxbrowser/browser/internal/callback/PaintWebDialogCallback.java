// Stand-in for the browser engine's API: the callback the engine asks to paint a web dialog frame.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;

public interface PaintWebDialogCallback {

    PaintDialog.Response on(PaintDialog.Request params);
}
