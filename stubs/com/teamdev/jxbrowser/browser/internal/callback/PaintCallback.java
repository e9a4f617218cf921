// Stand-in for the browser engine's API: the callback the engine asks to paint a browser frame.
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.Paint;

public interface PaintCallback {

    Paint.Response on(Paint.Request params);
}
