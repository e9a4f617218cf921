// Stand-in for the browser engine's API: the callback the engine asks to show a web dialog IOSurface.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;

public interface UpdateWebDialogSurfaceCallback {

    UpdateDialogSurface.Response on(UpdateDialogSurface.Request params);
}
