// Stand-in for the browser engine's API: what a drag does with its data.
package com.teamdev.jxbrowser.browser.internal.rpc;

public enum DragOperation {
    OPERATION_NONE,
    OPERATION_COPY,
    OPERATION_MOVE,
    OPERATION_LINK
}
