/*
 * Embeds a native browser widget in a Swing hierarchy as a heavyweight component: the native view
 * is attached to the handle of the AWT window that contains this component, kept at its position
 * and size, and kept in step with Swing focus. addNotify registers the listeners and shows the
 * view, removeNotify hides it and removes them, and the BrowserClosed event schedules close on the
 * event thread, after which both calls do nothing. Moves, resizes, and display changes all end in
 * notifyBoundsUpdated. A static set of showing instances lets one widget, on Windows, unfocus the
 * others when its browser gains focus.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.Geometry;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import sun.awt.AWTAccessor;

/**
 * Heavyweight widget. Can be used to display its content anywhere on the Window.
 */
public final class WindowedWidget extends JComponent implements Widget {

    /**
     * A set of the displaying {@link WindowedWidget}s.
     */
    private static final Set<WindowedWidget> windowedWidgets =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * Native-side widget that receives every attach, bounds, show, hide, and focus call; most
     * calls are skipped once it reports itself closed.
     */
    private final BrowserWidget widget;

    /**
     * Listeners are kept in fields because AWT removes listeners by identity, so the same
     * instances must be passed to both add and remove.
     */
    private final ResizeListener resizeListener;
    private final AWTHelperLibrary awtHelperLibrary;
    private final HierarchyListener hierarchyListener;
    private final HierarchyBoundsListener hierarchyBoundsListener;
    private final ComponentListener windowMovedListener;
    private final WindowListener windowIconifiedListener;

    private final ComponentFocusListener componentFocusListener;
    private final AWTEventListener globalFocusListener;
    private final AWTEventListener globalFocusListenerWin;

    private final Subscription browserClosed;
    /**
     * Set only by close and never reset, so a closed widget ignores later addNotify and
     * removeNotify calls.
     */
    private boolean closed;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged; its scale factor is used
     * when bounds are not DPI aware.
     */
    private Display display;
    /**
     * Created again on each addNotify and null before the first one, which is why
     * removeComponentListeners checks it for null.
     */
    private Subscription focusGained;
    /**
     * Stays null when the watcher is switched off, so displayWatcher() is empty and display keeps
     * the primary display.
     */
    private DisplayWatcher displayWatcher;
    private Subscription windowedDoneTabbing;

    public WindowedWidget(BrowserWidget widget) {
        Preconditions.checkNotNull(widget);
        this.widget = widget;
        Path chromiumDir = widget.browser().engine().options().chromiumDir();
        awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        resizeListener = new ResizeListener();
        hierarchyListener = new HierarchyListenerImpl();
        hierarchyBoundsListener = new HierarchyBoundsListenerImpl();
        windowMovedListener = new WindowMovedListener();
        windowIconifiedListener = new WindowIconifiedListener();
        componentFocusListener = new ComponentFocusListener();
        globalFocusListener = new GlobalFocusListener();
        globalFocusListenerWin = new GlobalFocusListenerWin();
        display = Display.primaryDisplay(toolkitLibrary);
        // Only the presence of the property matters, not its value.
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary, this::onDisplayChanged);
        }
        // Toolkit-wide listeners are registered here rather than in addNotify, so they stay active
        // while the component is not displayed and are removed only by close.
        Toolkit.getDefaultToolkit().addAWTEventListener(globalFocusListener, AWTEvent.FOCUS_EVENT_MASK);
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit()
                   .addAWTEventListener(globalFocusListenerWin, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        }
        setFocusable(true);
        // The event may arrive off the event dispatch thread, so close is deferred onto it, where
        // Swing listeners are safely changed.
        browserClosed = widget.browser().on(BrowserClosed.class, event -> SwingUtilities.invokeLater(this::close));
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    /**
     * Removing the widget from the shared set keeps the Windows focus loop from calling into a
     * closed instance; the flag is set last.
     */
    private void close() {
        removeComponentListeners();
        Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListener);
        if (Environment.isWindows()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(globalFocusListenerWin);
        }
        windowedWidgets.remove(this);
        browserClosed.unsubscribe();
        closed = true;
    }

    private boolean isClosed() {
        return closed;
    }

    private void focus() {
        if (!widget.isClosed()) {
            widget.focus();
        }
    }

    private void unfocus() {
        if (!widget.isClosed()) {
            widget.unfocus();
        }
    }

    /**
     * Swing visibility drives the native view: super first, then the native view is attached and
     * shown or hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        setShowing(visible);
    }

    /**
     * On show, the instance joins the shared set even when there is no window ancestor yet, in
     * which case attachWidget does nothing.
     */
    private void setShowing(boolean showing) {
        if (showing) {
            attachWidget();
            windowedWidgets.add(this);
        } else {
            if (!widget.isClosed()) {
                widget.hide();
            }
            windowedWidgets.remove(this);
        }
    }

    private void addComponentListeners() {
        addHierarchyListener(hierarchyListener);
        addHierarchyBoundsListener(hierarchyBoundsListener);
        addComponentListener(resizeListener);
        addFocusListener(componentFocusListener);
        addWindowListeners();
        focusGained = widget.browser().on(FocusGained.class, event -> {
            if (Environment.isWindows()) {
                // Iterating a synchronized set requires holding its monitor manually; without it,
                // a concurrent add or remove could break the loop.
                synchronized (windowedWidgets) {
                    for (WindowedWidget widget : windowedWidgets) {
                        if (!widget.equals(this)) {
                            widget.unfocus();
                        }
                    }
                }
            }

            // Clearing the Swing focus owner leaves no Swing component focused while the browser
            // has focus; recording this component as its window's most recent focus owner lets AWT
            // return focus here when the window is reactivated.
            SwingUtilities.invokeLater(() -> {
                KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                if (focusManager.getFocusOwner() != null) {
                    focusManager.clearGlobalFocusOwner();
                }
                setMostRecentFocusOwner(this);

                // This call clears the selected menuItems.
                MenuSelectionManager.defaultManager().clearSelectedPath();
            });
        });
        // The browser reports that tabbing left its content, so Swing focus moves to the component
        // before or after this one, depending on the direction.
        windowedDoneTabbing = widget.on(DoneTabbing.class, event -> SwingUtilities.invokeLater(() -> {

            // On Linux, the window is brought to front and the next focus event
            // of the view is ignored.

            if (Environment.isLinux()) {
                Window window = SwingUtilities.getWindowAncestor(this);
                if (window != null) {
                    // The flag is set before toFront so that the focus gain caused by raising the
                    // window is not forwarded back to the browser.
                    componentFocusListener.ignoreNextFocusEvent();
                    window.toFront();
                }
            }
            if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(this);
            } else {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
            }
        }));
    }

    /**
     * Either subscription can be null if this is called before addComponentListeners has run.
     */
    private void removeComponentListeners() {
        if (focusGained != null) {
            focusGained.unsubscribe();
        }
        if (windowedDoneTabbing != null) {
            windowedDoneTabbing.unsubscribe();
        }
        removeComponentListener(resizeListener);
        removeHierarchyListener(hierarchyListener);
        removeHierarchyBoundsListener(hierarchyBoundsListener);
        removeFocusListener(componentFocusListener);
        removeWindowListeners();
    }

    @Override
    public void addNotify() {
        // The peer and parent chain must exist first, because addWindowListeners and attachWidget
        // look up the window ancestor.
        super.addNotify();
        if (!isClosed()) {
            addComponentListeners();
            // The native view is shown only if Swing already reports the component as showing;
            // otherwise it is hidden.
            setShowing(isShowing());
        }
    }

    @Override
    public void removeNotify() {
        // Hiding and unregistering happen before super.removeNotify, while the window ancestor can
        // still be found to detach the window listeners.
        if (!isClosed()) {
            setShowing(false);
            removeComponentListeners();
        }
        super.removeNotify();
    }

    /**
     * Window listeners go on the ancestor found at registration time; with no ancestor nothing is
     * registered.
     */
    private void addWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            window.addWindowListener(windowIconifiedListener);
            displayWatcher().ifPresent(watcher -> watcher.attach(window));
        }
    }

    private void removeWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            window.removeWindowListener(windowIconifiedListener);
            displayWatcher().ifPresent(watcher -> watcher.detach(window));
        }
    }

    /**
     * Walks up the parents to the first Window; for example, this component inside a JPanel inside
     * a JFrame resolves to the JFrame. Returns quietly when no window is found.
     */
    private static void setMostRecentFocusOwner(Component focusOwner) {
        Component component;
        for (component = focusOwner;
             component != null && !(component instanceof Window); component = component.getParent()) {
            // No body.
        }
        if (component == null) {
            return;
        }
        Window window = (Window) component;
        // Uses the JDK-internal accessor because the public KeyboardFocusManager API cannot set a
        // window's most recent focus owner.
        AWTAccessor.getKeyboardFocusManagerAccessor().setMostRecentFocusOwner(window, focusOwner);
    }

    /**
     * Sends two rectangles of the same size: one at the location ComponentLocator gives within the
     * window, one at the screen location. Both are scaled down by the current display's scale
     * factor when the platform is not DPI aware.
     */
    private void notifyBoundsUpdated() {
        if (isShowing() && !widget.isClosed()) {
            Rectangle bounds = getBounds();
            // Safe to call only while showing, which the check above ensures; getLocationOnScreen
            // throws IllegalComponentStateException otherwise.
            Point locationOnScreen = getLocationOnScreen();
            if (isInvalid(bounds.getSize())) {
                return;
            }
            bounds.setLocation(ComponentLocator.locationInWindow(this));
            Rect boundsInWindow = Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
            Rect boundsInScreen = Geometry.newRect(locationOnScreen.x, locationOnScreen.y,
                                                   bounds.width, bounds.height);
            if (!Platform.getInstance().isDpiAware()) {
                boundsInWindow = Geometry.scaleDown(boundsInWindow, display.scaleFactor());
                boundsInScreen = Geometry.scaleDown(boundsInScreen, display.scaleFactor());
            }
            widget.bounds(boundsInWindow, boundsInScreen);
        }
    }

    /**
     * Only negative sizes count as invalid; a 0x0 component still sends bounds, while a width of
     * -1 skips the update.
     */
    private static boolean isInvalid(Dimension size) {
        Preconditions.checkNotNull(size);
        return size.width < 0 || size.height < 0;
    }

    private void attachWidget() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // The native view must be attached to the window handle before its bounds are set and
            // it is shown.
            widget.attach(awtHelperLibrary.getWindowHandle(window));
            notifyBoundsUpdated();
            widget.show();
        }
    }

    /**
     * Called by the display watcher; storing the display first means notifyBoundsUpdated
     * recomputes the bounds with the new scale factor.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    @Override
    public void enableDragAndDrop() {
        // Do nothing, Drag & Drop is not supported by this widget.
    }

    @Override
    public void disableDragAndDrop() {
        // Do nothing, Drag & Drop is not supported by this widget.
    }

    /**
     * Handles the case when the top-level window moves or resized. In this case we need to send
     * new bounds (window and screen relative) to the {@link BrowserWidget}.
     */
    private final class HierarchyBoundsListenerImpl implements HierarchyBoundsListener {

        @Override
        public void ancestorMoved(HierarchyEvent e) {
            notifyBoundsUpdated();
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            notifyBoundsUpdated();
        }
    }

    /**
     * Handles the parent and showing changes of the hierarchy. In that case, we should show or
     * hide the native window and add it to the windowedWidgets set if the window is shown.
     */
    private class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Reacts only when the change flags equal exactly one of these two values.
            if (e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED ||
                    e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
                Component topLevelContainer = e.getChanged();
                // The native view shows only when both the changed component and this component
                // are showing.
                setShowing(topLevelContainer.isShowing() && isShowing());
            }
        }
    }

    /**
     * Handles the WINDOW_LOST_FOCUS event when the top-level window of the widget loses focus.
     * Registered on Windows only.
     */
    private class GlobalFocusListenerWin implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            // Only focus loss of this component's own top-level window unfocuses the browser;
            // other windows are ignored.
            boolean isFocusLost = event.getID() == WindowEvent.WINDOW_LOST_FOCUS;
            Object source = event.getSource();
            if (source instanceof Window && isFocusLost) {
                Window window = (Window) source;
                Window topLevelWindow = SwingUtilities.getWindowAncestor(WindowedWidget.this);
                if (window.equals(topLevelWindow)) {
                    unfocus();
                }
            }
        }
    }

    /**
     * On any platform, a FOCUS_GAINED on any other component anywhere in the application takes
     * focus away from the browser.
     */
    private class GlobalFocusListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            boolean isFocusGained = event.getID() == FocusEvent.FOCUS_GAINED;
            boolean isHeavyweightWidget = WindowedWidget.this.equals(event.getSource());
            // Focus gained by this component itself is left to ComponentFocusListener.
            if (isFocusGained && !isHeavyweightWidget) {
                unfocus();
            }
        }
    }

    /**
     * Notifies the widget when the top-level window of the component is iconified
     * or deiconified.
     */
    private class WindowIconifiedListener extends WindowAdapter {

        @Override
        public void windowIconified(WindowEvent e) {
            // Window iconify and restore are forwarded to the native view.
            widget.minimize();
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            widget.restore();
        }
    }

    /**
     * Send the move bounds notification when the top-level window is moved.
     */
    private class WindowMovedListener extends ComponentAdapter {

        @Override
        public void componentMoved(ComponentEvent e) {
            // Registered on the window, so it also covers moves that do not reach this component
            // as a hierarchy bounds event.
            notifyBoundsUpdated();
        }
    }

    private class ComponentFocusListener extends FocusAdapter {

        /**
         * One-shot flag: set before raising the window on Linux and cleared by the next focus
         * gain, which is then swallowed.
         */
        private boolean ignoreNextFocusEvent;

        @Override
        public void focusGained(FocusEvent e) {
            if (ignoreNextFocusEvent) {
                ignoreNextFocusEvent = false;
                return;
            }

            // Each other focus gain on this component forwards focus to the browser, unless it is
            // already closed.
            focus();
        }

        void ignoreNextFocusEvent() {
            ignoreNextFocusEvent = true;
        }
    }

    /**
     * Sends the new bounds to the native widget when the component is resized.
     */
    private class ResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            // Resizes of this component itself are resent to the native view.
            notifyBoundsUpdated();
        }
    }
}
