package com.teamdev.jxbrowser.view.swing;

/**
 * Turns drag and drop on or off for a {@link BrowserView}.
 */
public interface DragAndDrop {

    void enable();

    void disable();

    boolean isEnabled();
}
