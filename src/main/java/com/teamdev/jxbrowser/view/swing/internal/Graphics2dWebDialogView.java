/*
 * Draws a browser web dialog as a light-gray-bordered child component. Its paint callback copies
 * dirty regions into a MemoryImage under the view's lock and then repaints the parent;
 * paintComponent draws that image under the same lock. The callback is set in the constructor, set
 * again whenever the view joins a component tree, and removed when it leaves one.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public final class Graphics2dWebDialogView extends JComponent {

    private final WebDialog webDialog;
    private final MemoryImage memoryImage;

    public Graphics2dWebDialogView(WebDialog dialog) {
        Preconditions.checkNotNull(dialog);
        // The view is not opaque, so Swing paints what lies behind it before the dialog image is
        // drawn.
        setOpaque(false);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        this.webDialog = dialog;
        this.memoryImage = new MemoryImage(ToolkitLibrary.getInstance(dialog.browser().engine().options().chromiumDir()));
        registerCallbacks();
    }

    private void registerCallbacks() {
        webDialog.set(PaintWebDialogCallback.class, params -> {
            // Inside the lambda, this is the view itself, so the lock matches the one in
            // paintComponent and a frame is never drawn while half copied.
            synchronized (this) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();
                // A dirty rect that reaches past the view size is dropped with an empty response.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return PaintDialog.Response.newBuilder().build();
                }
                memoryImage.updatePixels(viewSize, dirtyRect, request.getMemoryId(), request.getScaleFactor(),
                        rectangle -> {
                            // A frame may come before the queued add puts the view into its parent.
                            Container parent = getParent();
                            if (parent != null) {
                                // The given rectangle is not used; the whole parent is repainted,
                                // which also redraws this child.
                                parent.repaint();
                            }
                        });
            }
            return PaintDialog.Response.newBuilder().build();
        });
    }

    private void unregisterCallbacks() {
        webDialog.remove(PaintWebDialogCallback.class);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // This restores the callback that removeNotify took away, so a view that is removed and
        // added again keeps receiving frames.
        registerCallbacks();
    }

    @Override
    public void removeNotify() {
        // The callback is removed before the peer goes, so no frames are copied while the view is
        // outside a component tree.
        unregisterCallbacks();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        synchronized (this) {
            memoryImage.image().ifPresent(image -> g.drawImage(image, 0, 0, this));
        }
        super.paintComponent(g);
    }

    /**
     * Uses the same bounds rule as the render widget: for a 200x100 view, origin (0,90) with
     * height 20 ends at 110 and is rejected.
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
     * Applies a pixel rectangle, such as the scaled-up dialog bounds, as this component's position
     * and size in its parent.
     */
    public void setBounds(Rect rectInPixels) {
        setBounds(rectInPixels.x(), rectInPixels.y(), rectInPixels.width(), rectInPixels.height());
    }
}
