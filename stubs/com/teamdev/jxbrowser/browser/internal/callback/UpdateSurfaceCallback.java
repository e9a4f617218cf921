// Stand-in for the browser engine's API: the callback the engine asks to show a browser IOSurface.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;

public interface UpdateSurfaceCallback {

    UpdateSurface.Response on(UpdateSurface.Request params);
}
