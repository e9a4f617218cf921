/*
 * Shows browser output drawn in software. The paint callback copies each dirty region of a frame
 * into a MemoryImage under the widget's lock and then asks Swing to repaint. paintComponent draws
 * that image back under the same lock. Web dialogs announced by the browser become child
 * Graphics2dWebDialogView components, which are added, moved and removed on the event thread as
 * their bounds and close events arrive. close unsubscribes the dialog listener and removes the
 * paint callback before the parent class closes.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.Geometry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Implementation of a render widget that uses software rendering to receive the rendered
 * view to the {@link #memoryImage} and displays it using Java 2D.
 */
public class Graphics2dRenderWidget extends OffScreenRenderWidget {

    private final MemoryImage memoryImage;
    private final Subscription webDialogCreated;

    public Graphics2dRenderWidget(BrowserWidget widget) {
        super(widget);
        // A null layout keeps the dialog views at the exact bounds given to them instead of
        // letting a layout manager place them.
        setLayout(null);
        BrowserImpl browser = widget.browser();
        memoryImage = new MemoryImage(ToolkitLibrary.getInstance(browser.engine().options().chromiumDir()));
        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            Graphics2dWebDialogView webDialogView = new Graphics2dWebDialogView(webDialog);
            // The initial bounds are scaled up by the event's scale factor into the pixel
            // rectangle that the view's setBounds takes.
            webDialogView.setBounds(Geometry.scaleUp(event.getInitialBounds(), event.getScaleFactor()));
            // Changes to the Swing tree are queued to the event thread, so the view joins this
            // widget only after the handler returns; the dialog view's own paint callback copes
            // with frames that arrive before then.
            SwingUtilities.invokeLater(() -> {
                add(webDialogView);
                validate();
                repaint();
            });
            // Each bounds update is scaled the same way as the initial bounds and applied on the
            // event thread, followed by a relayout and repaint.
            webDialog.on(DialogBoundsUpdated.class, boundsEvent -> {
                SwingUtilities.invokeLater(() -> {
                    webDialogView.setBounds(Geometry.scaleUp(boundsEvent.getBounds(), boundsEvent.getScaleFactor()));
                    validate();
                    repaint();
                });
            });
            webDialog.on(DialogClosed.class, closeEvent -> {
                SwingUtilities.invokeLater(() -> {
                    remove(webDialogView);
                    validate();
                    repaint();
                    // Focus goes back to the browser after the dialog is removed, unless the
                    // widget has already been closed.
                    if (!widget.isClosed()) {
                        widget.focus();
                    }
                });
            });
        });
        widget().set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // Repeated show calls do nothing; the repaint draws whatever frame the memory image
        // already holds.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        repaint();
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        super.hideRenderWidget();
    }

    @Override
    protected void close() {
        // Listeners are detached first, so no new dialog event or paint request reaches the widget
        // while the parent class tears it down.
        webDialogCreated.unsubscribe();
        widget().remove(PaintCallback.class);
        super.close();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // With DPI awareness the image is drawn at 1/scale: at a device scale factor of 2 the
        // scale is 0.5, so an 800-pixel-wide image covers 400 units.
        if (Platform.getInstance().isDpiAware()) {
            double scale = 1.0 / memoryImage.deviceScaleFactor();
            g2d.scale(scale, scale);
        }
        // This takes the same lock as the paint callback, so drawing the image never overlaps the
        // copy of a new frame.
        synchronized (this) {
            memoryImage.image().ifPresent(image -> g.drawImage(image, 0, 0, Graphics2dRenderWidget.this));
        }
        widget().onPainted();
    }

    /**
     * Accepts a dirty rect only if it ends inside the view. For a 100x50 view, origin (90,0) with
     * width 20 reaches 110 and is rejected, while origin (80,0) with width 20 reaches exactly 100
     * and passes.
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();
        return dirtyRectOrigin.x() <= viewWidth &&
                dirtyRectOrigin.y() <= viewHeight &&
                dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
                dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    /**
     * Repaints rectangle if this browser widget is currently shown.
     *
     * @param rectangle region to repaint
     */
    private void repaintIfShown(Rectangle rectangle) {
        // While hidden, the pixels are still copied into the image but no repaint is requested, so
        // the next show draws the latest frame.
        if (isShown()) {
            repaint(rectangle);
        }
    }

    private final class OnPaint implements PaintCallback {

        @Override
        public Paint.Response on(Paint.Request params) {
            // This locks the widget to match paintComponent, so the copy into the image and its
            // drawing never interleave.
            synchronized (Graphics2dRenderWidget.this) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();
                // An out-of-range dirty rect is dropped with an empty response, leaving the image
                // unchanged.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return Paint.Response.newBuilder().build();
                }
                // The last argument receives a rectangle to repaint and forwards it only while the
                // widget is shown.
                memoryImage.updatePixels(viewSize, dirtyRect, request.getMemoryId(),
                        request.getScaleFactor(),
                        rectangle -> repaintIfShown(rectangle)
                );
            }
            return Paint.Response.newBuilder().build();
        }
    }
}
