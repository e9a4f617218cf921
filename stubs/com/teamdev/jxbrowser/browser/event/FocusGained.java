// Stand-in for the browser engine's API: fired when the browser's native view takes focus.
package com.teamdev.jxbrowser.browser.event;

public final class FocusGained {
}
