// Stand-in for the browser engine's API: the browser's drag and drop switch, on at first.
package com.teamdev.jxbrowser.browser.internal;

public final class DragAndDropImpl {

    private volatile boolean enabled = true;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
