/*
 * Shows browser output on macOS through a native NsView placed inside the Swing window. The
 * surface callback hands each new surface id and scale factor to that view, and the view's bounds
 * follow this component's position within the window. Showing attaches the view to the window's
 * native handle, starts listening for resizes and attaches the browser widget; hiding removes the
 * listener and hides the view. Each web dialog gets its own IoSurfaceWebDialogView on the same
 * window handle. close unsubscribes and closes the native view before the parent class closes.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

/**
 * Displays rendering Chromium process output to
 * an `NSView` in macOS using the IOSurface API.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final NsView nsView;
    private final AWTHelperLibrary awtHelper;
    private final ResizeListener resizeListener;
    private final Subscription webDialogCreated;

    public IoSurfaceRenderWidget(BrowserWidget widget) {
        super(widget);
        BrowserImpl browser = widget.browser();
        Path chromiumDir = browser.engine().options().chromiumDir();
        awtHelper = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        nsView = new NsView(toolkit);
        resizeListener = new ResizeListener();
        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(IoSurfaceRenderWidget.this, webDialog);
            // If there is no window ancestor or the window handle is zero, the dialog view is
            // created but never shown.
            Window window = SwingUtilities.getWindowAncestor(IoSurfaceRenderWidget.this);
            if (window != null) {
                long nsViewId = awtHelper.getWindowHandle(window);
                if (nsViewId != 0) {
                    webDialogView.show(nsViewId, event.getInitialBounds());
                }
            }
        });
        widget().set(UpdateSurfaceCallback.class, params -> {
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor());
            return UpdateSurface.Response.newBuilder().build();
        });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        Rectangle bounds = getComponentBounds();
        // New bounds reach the native view only when the width is positive, so a 0x100 rectangle
        // is skipped here, while a 100x0 one is passed on.
        if (bounds.width > 0 && bounds.height >= 0) {
            nsView.updateBounds(Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
        }
    }

    @Override
    public void close() {
        webDialogCreated.unsubscribe();
        nsView.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        // Returns unless the component is part of a displayed hierarchy, since the native view
        // needs the window's handle to be placed.
        if (!isShowing()) {
            return;
        }
        if (isShown()) {
            return;
        }
        // A missing window or a zero handle leaves the native view unplaced, but the listener and
        // the widget attach below still run.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            long parentViewId = awtHelper.getWindowHandle(window);
            if (parentViewId != 0L) {
                Rectangle bounds = getComponentBounds();
                nsView.show(parentViewId, Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
            }
        }
        addComponentListener(resizeListener);
        widget().attach(0);
        super.showRenderWidget();
    }

    @Override
    protected void hideRenderWidget() {
        // Hiding checks only isShown, whereas showing also requires the component to be displayed.
        if (!isShown()) {
            return;
        }
        super.hideRenderWidget();
        removeComponentListener(resizeListener);
        nsView.hide();
    }

    private Rectangle getComponentBounds() {
        // The size comes from getBounds, and the location is replaced by the one ComponentLocator
        // reports within the window.
        Rectangle bounds = getBounds();
        // We need to pass window-absolute rect to the
        // native code to setup a NSView.
        bounds.setLocation(ComponentLocator.locationInWindow(this));
        return bounds;
    }

    private class ResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            // Only resizes are listened to, so a move that keeps the size does not update the
            // native view through this path.
            Rectangle bounds = getComponentBounds();
            if (bounds.width >= 0 && bounds.height >= 0) {
                nsView.updateBounds(Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
            }
        }
    }
}
