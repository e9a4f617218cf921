/*
 * Hosts a browser's rendering inside a Swing component. The constructor picks a render widget from
 * the engine's rendering mode and the operating system, places it in the center of a BorderLayout
 * on the event dispatch thread, and registers a bundle of Swing dialog callbacks for the browser.
 * A BrowserClosed subscription undoes both steps: it removes the widget, unregisters the callbacks
 * and unsubscribes itself. Focus, visibility and enabled state are forwarded to the widget, and an
 * inner class switches drag and drop at both the browser level and the widget level. When the
 * browser is not a BrowserImpl, no widget exists and each widget-dependent path falls back to the
 * component itself.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swing.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swing.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.Widget;
import com.teamdev.jxbrowser.view.swing.internal.WindowedWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.engine.RenderingMode.HARDWARE_ACCELERATED;
import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static java.awt.Color.WHITE;
import static java.awt.GraphicsEnvironment.isHeadless;

/**
 * The {@link BrowserView} Swing Component.
 *
 * <p>Example:
 *
 * <pre>
 * {@code
 * final Engine engine = Engine.newInstance(
 * HardwareAccelerated.newBuilder()
 *                    .licenseKey(“<YOUR-LICENSE-KEY-HERE>”)
 *                    .build()
 * );
 * final Browser browser = engine.newBrowser();
 *
 * final JFrame frame = new JFrame(“JxBrowser: UI Toolkit Swing”);
 * frame.addWindowListener(new WindowAdapter() {
 *     @Override
 *     public void windowClosing(WindowEvent e) {
 *         engine.close();
 *         System.exit(0);
 *     }
 * });
 * frame.add(BrowserView.newInstance(browser), BorderLayout.CENTER);
 * frame.setSize(900, 600);
 * frame.setVisible(true);
 *
 * browser.navigation().loadUrl(“https://www.google.com”);
 * }
 * </pre>
 */
@SuppressWarnings("ClassWithTooManyMethods")
public final class BrowserView extends JComponent {

    private final Browser browser;
    private final DragAndDrop dragAndDrop;
    /**
     * Built once in the constructor, registered at its end, and unregistered by the BrowserClosed
     * handler.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Set only for a BrowserImpl; the handler uses it to unsubscribe itself so it stops receiving
     * further BrowserClosed events.
     */
    private Subscription onBrowserClosed;
    /**
     * Stays null when the browser is not a BrowserImpl, which is why each forwarding method checks
     * it.
     */
    private Widget widget;

    /**
     * Creates new {@link BrowserView} with the specified {@link Browser}.
     *
     * @param browser the {@link Browser}
     */
    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    private BrowserView(Browser browser) {
        // A null browser fails here, before any Swing state is touched.
        checkNotNull(browser);
        Logger.debug("UI Toolkit: Swing");
        this.browser = browser;
        setOpaque(false);
        setBackground(WHITE);
        setLayout(new BorderLayout());
        // Gives layouts that honor preferred size, such as a packed frame, an 800 by 600 starting
        // size.
        setPreferredSize(new Dimension(800, 600));
        // Built before the closed handler is subscribed, because that handler unregisters this
        // bundle.
        defaultCallbacks = defaultCallbacks();
        if (browser instanceof BrowserImpl) {
            widget = createBrowserWidget((BrowserImpl) browser);
            addWidget(widget.asComponent());
            onBrowserClosed =
                    browser.on(BrowserClosed.class, event -> {
                        // Runs when the browser closes: widget removal is queued on the event
                        // dispatch thread, while callback unregistration and unsubscription happen
                        // on whichever thread delivers the event.
                        removeWidget(widget.asComponent());
                        defaultCallbacks.unregister();
                        onBrowserClosed.unsubscribe();
                    });
        }
        dragAndDrop = new DragAndDropSupport();
        // Registration comes last, after the widget and drag-and-drop support exist.
        defaultCallbacks.register();
    }

    private void removeWidget(JComponent widget) {
        // Queued with invokeLater so the container change runs on the event dispatch thread
        // whatever thread calls this; validate lays the container out again and repaint redraws
        // the freed area.
        SwingUtilities.invokeLater(() -> {
            remove(widget);
            validate();
            repaint();
        });
    }

    private void addWidget(JComponent widget) {
        // Same queuing as removeWidget, so the widget appears only once the event dispatch thread
        // processes this task, not when the constructor returns.
        SwingUtilities.invokeLater(() -> {
            add(widget, BorderLayout.CENTER);
            validate();
            repaint();
        });
    }

    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        // Every popup request gets the create response from the lambda; the other entries handle
        // their requests with Swing dialogs, and all but DefaultOpenPopupCallback and
        // DefaultPrintCallback take this view as their parent.
        return DefaultCallbacks.of(browser)
                               .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                               .add(new DefaultOpenPopupCallback())
                               .add(new DefaultAlertCallback(this))
                               .add(new DefaultConfirmCallback(this))
                               .add(new DefaultPromptCallback(this))
                               .add(new DefaultOpenFileCallback(this))
                               .add(new DefaultOpenFilesCallback(this))
                               .add(new DefaultOpenFolderCallback(this))
                               .add(new DefaultSaveAsPdfCallback(this))
                               .add(new DefaultSelectColorCallback(this))
                               .add(new DefaultBeforeUnloadCallback(this))
                               .add(new DefaultSelectClientCertificateCallback(this))
                               .add(new DefaultBeforeFormRepostCallback(this))
                               .add(new DefaultPrintCallback())
                               .add(new DefaultShowContextMenuCallback(this))
                               .add(new DefaultStartDownloadCallback(this))
                               .build();
    }

    private Widget createBrowserWidget(BrowserImpl browser) {
        // Example: OFF_SCREEN yields a Graphics2dRenderWidget on any system; HARDWARE_ACCELERATED
        // yields an IoSurfaceRenderWidget on macOS and a WindowedWidget on Windows or Linux.
        RenderingMode renderingMode = browser.engine().options().renderingMode();
        if (renderingMode == OFF_SCREEN) {
            return new Graphics2dRenderWidget(browser.widget());
        }
        if (renderingMode == HARDWARE_ACCELERATED) {
            if (Environment.isMac()) {
                return new IoSurfaceRenderWidget(browser.widget());
            } else if (Environment.isWindows() || Environment.isLinux()) {
                return new WindowedWidget(browser.widget());
            }
        }
        // Reached for hardware acceleration on any other system and for any rendering mode other
        // than the two tested above.
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Retrieves {@link Browser} associated with this {@link BrowserView} Swing Component.
     *
     * @return the {@link Browser} associated with this {@link BrowserView} Swing Component.
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * Requests focus for the Swing {@link Component} where {@link Browser} is rendered.
     */
    @Override
    public void requestFocus() {
        // Focuses this component first, then passes focus on to the widget if one exists.
        super.requestFocus();
        if (widget != null) {
            widget.asComponent().requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // Unlike requestFocus(), this variant skips the component and returns the widget's own
        // result; super is used only when there is no widget.
        if (widget != null) {
            return widget.asComponent().requestFocus(temporary);
        }
        return super.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        // Same delegation as above, for focus within the window.
        if (widget != null) {
            return widget.asComponent().requestFocusInWindow();
        }
        return super.requestFocusInWindow();
    }

    @Override
    public void setVisible(boolean aFlag) {
        // The widget mirrors the flag, so hiding the view also hides its render surface.
        super.setVisible(aFlag);
        if (widget != null) {
            widget.asComponent().setVisible(aFlag);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled state is mirrored onto the widget in the same way.
        super.setEnabled(enabled);
        if (widget != null) {
            widget.asComponent().setEnabled(enabled);
        }
    }

    /**
     * Returns {@link DragAndDrop} support associated with this {@link BrowserView} instance.
     */
    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * Each method returns early in a headless environment, and isEnabled then reports false.
     */
    private class DragAndDropSupport implements DragAndDrop {
        @Override
        public void enable() {
            if (isHeadless()) {
                return;
            }
            // Enabling turns on the browser side before the widget; disable below reverses that
            // order.
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().enable();
            }
            if (widget != null) {
                widget.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            if (isHeadless()) {
                return;
            }
            if (widget != null) {
                widget.disableDragAndDrop();
            }
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().disable();
            }
        }

        @Override
        public boolean isEnabled() {
            if (isHeadless()) {
                return false;
            }
            if (browser instanceof BrowserImpl) {
                // Only the browser-level flag is reported; the widget's state is not consulted,
                // and a browser that is not a BrowserImpl always reads as disabled.
                return ((BrowserImpl) browser).dragAndDrop().isEnabled();
            }
            return false;
        }
    }
}
