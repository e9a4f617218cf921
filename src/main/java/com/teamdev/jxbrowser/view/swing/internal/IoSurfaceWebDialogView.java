/*
 * Shows a web dialog on macOS in its own native NsView inside the parent component's window.
 * Surface updates go straight to the view, and bounds updates are mapped from parent coordinates
 * to window coordinates. Closing disposes of the view on the event thread and returns focus to the
 * browser. The callbacks are registered in the constructor, but the view appears only once show is
 * called with the window's native handle.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * `NSView`-based view that displays a {@link WebDialog}.
 */
public final class IoSurfaceWebDialogView {

    private final JComponent parent;
    private final NsView nsView;

    public IoSurfaceWebDialogView(JComponent parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);
        this.parent = parent;
        Path chromiumDir = dialog.browser().engine().options().chromiumDir();
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        nsView = new NsView(toolkit);
        dialog.set(UpdateWebDialogSurfaceCallback.class, params -> {
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor(), true);
            return UpdateDialogSurface.Response.newBuilder().build();
        });
        dialog.on(DialogBoundsUpdated.class, event ->
                nsView.updateBounds(centeredRelativeToWindowRect(event.getBounds()))
        );
        dialog.on(DialogClosed.class, event ->
                SwingUtilities.invokeLater(() -> {
                    nsView.close();
                    dialog.browser().widget().focus();
                })
        );
    }

    /**
     * Converts a rect from the parent's top-left coordinates to window coordinates measured from
     * the bottom edge. x adds the parent's x offset in the window, and y is the gap from the
     * window's bottom edge to the dialog's bottom edge. For example, with a window 600 high, a
     * parent at y 100 that is 400 high, and a dialog at y 50 that is 100 high, y is 600 - 500 +
     * (400 - 150) = 350.
     */
    private Rect centeredRelativeToWindowRect(Rect bounds) {
        Window window = SwingUtilities.getWindowAncestor(parent);
        Point windowLocationOnScreen = window.getLocationOnScreen();
        Point parentLocationOnScreen = parent.getLocationOnScreen();
        Point parentLocationOnWindow = new Point(
                parentLocationOnScreen.x - windowLocationOnScreen.x,
                parentLocationOnScreen.y - windowLocationOnScreen.y);
        Dimension parentSize = parent.getSize();
        Dimension windowSize = window.getSize();
        com.teamdev.jxbrowser.ui.Point origin = bounds.origin();
        int x = origin.x() + parentLocationOnWindow.x;
        int y = windowSize.height -
                (parentLocationOnWindow.y + parentSize.height) +
                (parentSize.height - (bounds.y() + bounds.height()));
        return Rect.of(x, y, bounds.width(), bounds.height());
    }

    public void show(long parentNsViewId, Rect initialBounds) {
        // initialBounds are in parent coordinates and go through the same conversion as later
        // bounds updates.
        nsView.show(parentNsViewId, centeredRelativeToWindowRect(initialBounds));
    }
}
