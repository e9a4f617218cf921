// Stand-in for the browser engine's API: a web dialog closed.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class DialogClosed {
}
