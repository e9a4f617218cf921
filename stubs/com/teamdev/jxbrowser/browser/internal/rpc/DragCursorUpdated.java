// Stand-in for the browser engine's API: the page tells what a drop at the cursor would do.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class DragCursorUpdated {

    private final DragOperation dragOperation;

    public DragCursorUpdated(DragOperation dragOperation) {
        this.dragOperation = dragOperation;
    }

    public DragOperation getDragOperation() {
        return dragOperation;
    }
}
