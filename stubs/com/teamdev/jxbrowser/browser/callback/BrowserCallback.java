// Stand-in for the browser engine's API: the type of the callbacks a browser asks.
package com.teamdev.jxbrowser.browser.callback;

public interface BrowserCallback {
}
