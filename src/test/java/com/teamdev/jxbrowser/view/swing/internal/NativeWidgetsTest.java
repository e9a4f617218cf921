/*
 * Exercises the native widgets that BrowserView picks from os.name and rendering mode, and checks
 * what they report to the browser's widget and to native views. The cases covered are the windowed
 * widget on Linux, the IOSurface widget and its NsView on Mac OS X, and the display watcher on
 * Windows. show builds a new browser, sets os.name after the browser exists, frames the view and
 * waits until its child shows. It then returns that child. Tests that call show twice replace
 * browser, widget and frame each time.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.teamdev.jxbrowser.engine.RenderingMode.HARDWARE_ACCELERATED;
import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.view.swing.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class NativeWidgetsTest {

    /**
     * System property that forces the device scale factor read by DisplayWatcher.
     */
    private static final String SCALE = "jxbrowser.force.device.scale.factor";
    private static final String WATCHER_OFF = "jxbrowser.display.watcher.off";
    private final String osName = System.getProperty("os.name");
    /**
     * Gives the native handle of a frame, compared with the handle the widget reports.
     */
    private final AWTHelperLibrary awtHelper = AWTHelperLibrary.getInstance(null);
    private BrowserImpl browser;
    private BrowserWidget widget;
    private JFrame frame;

    @AfterEach
    void restore() {
        System.setProperty("os.name", osName);
        System.clearProperty(SCALE);
        System.clearProperty(WATCHER_OFF);
        disposeWindows();
    }

    private JComponent show(String os, RenderingMode mode) {
        browser = newBrowser(mode);
        System.setProperty("os.name", os);
        widget = browser.widget();
        BrowserView view = BrowserView.newInstance(browser);
        frame = showInFrame(view);
        await(() -> view.getComponentCount() == 1 && view.getComponent(0).isShowing());
        return (JComponent) view.getComponent(0);
    }

    private Rect boundsInWindow(JComponent component) {
        return onEdt(() -> {
            // The component's origin converted into the frame's coordinates, paired with its size,
            // to compare with the bounds the widget reports.
            java.awt.Point p = SwingUtilities.convertPoint(component, 0, 0, frame);
            return Rect.of(p.x, p.y, component.getWidth(), component.getHeight());
        });
    }

    /**
     * Global AWT listeners come back wrapped in AWTEventListenerProxy; the filter keeps those
     * whose listener class name contains WindowedWidget, so the count tracks the windowed widgets
     * that are listening.
     */
    private List<AWTEventListenerProxy> globalFocusListeners() {
        return Arrays.stream(Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.FOCUS_EVENT_MASK))
                     .map(AWTEventListenerProxy.class::cast)
                     .filter(p -> p.getListener().getClass().getName().contains("WindowedWidget"))
                     .toList();
    }

    @Test
    void windowedWidgetFollowsWindowFocusAndBrowser() {
        JComponent windowed = show("Linux", HARDWARE_ACCELERATED);
        assertEquals(awtHelper.getWindowHandle(frame), widget.windowHandle());
        assertTrue(widget.isShown());
        // The bounds are awaited because the layout may still change after the component first
        // shows.
        await(() -> boundsInWindow(windowed).equals(widget.boundsInWindow()));

        // Calls the component's focus listeners directly instead of moving real keyboard focus.
        runOnEdt(() -> {
            for (FocusListener listener : windowed.getFocusListeners()) {
                listener.focusGained(new FocusEvent(windowed, FocusEvent.FOCUS_GAINED));
            }
        });
        assertTrue(widget.isFocused());
        // A focus-gained event for another component, reported through the global listener, takes
        // focus away from the widget.
        runOnEdt(() -> globalFocusListeners().forEach(p -> p.getListener().eventDispatched(
                new FocusEvent(new JButton(), FocusEvent.FOCUS_GAINED))));
        assertFalse(widget.isFocused());
        browser.fire(new FocusGained());
        // When the browser reports gaining focus, the Swing focus owner is cleared.
        await(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null);
        JButton next = new JButton("Next");
        runOnEdt(() -> {
            frame.add(next, java.awt.BorderLayout.SOUTH);
            frame.validate();
        });
        // Tabbing forward out of the page must move focus to the next focusable component, the
        // button added below the view.
        widget.fire(new DoneTabbing(DoneTabbing.Reason.DONE_TABBING_NEXT));
        await(next::hasFocus);

        // Iconify and deiconify are dispatched straight to the frame, and the widget follows each.
        runOnEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertTrue(widget.isMinimized());
        runOnEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)));
        assertFalse(widget.isMinimized());
        runOnEdt(() -> windowed.setVisible(false));
        assertFalse(widget.isShown());

        // Closing the browser must remove exactly one global focus listener and every DoneTabbing
        // observer of the widget.
        int listeners = globalFocusListeners().size();
        browser.close();
        await(() -> globalFocusListeners().size() == listeners - 1);
        assertEquals(0, widget.observerCount(DoneTabbing.class));
    }

    @Test
    void ioSurfaceWidgetAndDialogsReachNativeViews() {
        // NsView.created lists every view made so far, so the count taken before show indexes the
        // first new view.
        int views = NsView.created().size();
        JComponent ioSurface = show("Mac OS X", HARDWARE_ACCELERATED);
        NsView nsView = NsView.created().get(views);
        assertTrue(nsView.isShown());
        assertEquals(awtHelper.getWindowHandle(frame), nsView.parentViewId());
        assertEquals(boundsInWindow(ioSurface), nsView.bounds());
        // The request's two numbers arrive at the native view as surface id 5 and scale factor 2.
        widget.get(UpdateSurfaceCallback.class).on(new UpdateSurface.Request(5, 2));
        assertEquals(5, nsView.surfaceId());
        assertEquals(2, nsView.scaleFactor());

        widget.fire(new WebDialogCreated(3, Rect.of(10, 20, 100, 50), 1));
        NsView dialogView = NsView.created().get(views + 1);
        Rect parent = boundsInWindow(ioSurface);
        int windowHeight = onEdt(frame::getHeight);
        // The expected y is windowHeight minus (parent.y + 20 + 50), the dialog's bottom edge
        // measured up from the window's bottom: with a window 300 high and the view at y 30, it is
        // 300 - 100 = 200.
        assertEquals(Rect.of(parent.x() + 10, windowHeight - (parent.y() + parent.height()) + parent.height() - 70,
                             100, 50), dialogView.bounds());
        browser.webDialog(3).fire(new DialogBoundsUpdated(Rect.of(0, 0, 100, 50), 1));
        // After moving to x 0, the dialog's x equals the parent view's x.
        assertEquals(parent.x(), dialogView.bounds().x());
        browser.webDialog(3).fire(new DialogClosed());
        // Closing the dialog closes its native view and gives focus back to the widget.
        await(() -> dialogView.isClosed() && widget.isFocused());

        runOnEdt(() -> frame.setVisible(false));
        // Hiding the frame hides the native view.
        await(() -> !nsView.isShown());
    }

    @Test
    void displayWatcherReportsWindowDisplayUnlessOff() {
        show("Windows 10", OFF_SCREEN);
        String screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getIDstring();
        // The widget is told the ID string of the default screen, the one that shows the window.
        await(() -> screen.equals(widget.displayId()));

        System.setProperty(WATCHER_OFF, "true");
        show("Windows 10", OFF_SCREEN);
        // widget now belongs to the second browser; with the watcher turned off it reports no
        // display.
        assertNull(widget.displayId());
    }

    @Test
    void displayWatcherReportsChangesOnlyWithForcedFactor() {
        // A plain frame without a browser; the watcher is attached to it directly.
        JFrame window = showInFrame(new JButton());
        System.setProperty("os.name", "Windows 10");
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(Path.of("x"));
        List<Display> seen = new CopyOnWriteArrayList<>();
        System.setProperty(SCALE, "2");
        runOnEdt(() -> new DisplayWatcher(toolkit, awtHelper, seen::add).attach(window));
        runOnEdt(() -> window.setSize(300, 200));
        // With a forced factor of 2, attaching and resizing together produce exactly one report,
        // with scale factor 2.0.
        assertEquals(1, seen.size());
        assertEquals(2.0, seen.get(0).scaleFactor());

        System.setProperty(SCALE, "large");
        runOnEdt(() -> new DisplayWatcher(toolkit, awtHelper, seen::add).attach(window));
        // A forced factor that does not parse falls back to the toolkit's own factor for the
        // reported display.
        assertEquals(toolkit.getScaleFactorForDisplay(seen.get(1).id()), seen.get(1).scaleFactor());

        System.setProperty("os.name", "Linux");
        runOnEdt(() -> new DisplayWatcher(toolkit, awtHelper, seen::add).attach(window));
        // On Linux, attaching adds no report, so the count stays at 2.
        assertEquals(2, seen.size());
    }
}
