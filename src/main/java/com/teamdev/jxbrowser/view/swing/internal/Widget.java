package com.teamdev.jxbrowser.view.swing.internal;

import javax.swing.JComponent;

/**
 * A Swing component that shows a browser inside a BrowserView.
 */
public interface Widget {

    default JComponent asComponent() {
        return (JComponent) this;
    }

    void enableDragAndDrop();

    void disableDragAndDrop();
}
