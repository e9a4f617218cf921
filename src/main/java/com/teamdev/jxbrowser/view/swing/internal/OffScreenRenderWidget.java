/*
 * Connects a Swing component to a browser widget that draws off screen, turning AWT input, focus,
 * window and layout changes into browser calls. The constructor builds every listener and service,
 * but they are registered only when showRenderWidget runs, and removed by hideRenderWidget.
 * addNotify/removeNotify and a hierarchy listener drive that pair, and a shared visible flag keeps
 * each step from running twice. Mouse coordinates and bounds are scaled by the current Display's
 * factor when the platform is not DPI aware, and a display watcher swaps that Display when the
 * window moves to another screen. Browser-side cursor, tooltip and tab-exit notifications are
 * applied back on the Swing event thread.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.ScrollType;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.swing.internal.dnd.DragAndDropHelper;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing component whose input listeners forward AWT events as browser UI events; subclasses reuse
 * the show/hide and window-listener hooks declared protected here.
 */
public abstract class OffScreenRenderWidget extends JComponent implements Widget {

    /**
     * Listens to resize the browser view when the parent is resized as well.
     */
    private final ComponentListener resizeListener;
    /**
     * Listens to hide/show the browser view when the tree is changed.
     */
    private final HierarchyListener hierarchyListener;
    /**
     * Listens to move the browser view when the parent window is moved.
     */
    private final ComponentListener windowMovedListener;
    /**
     * Listens to the parent window iconification.
     */
    private final WindowListener windowIconifiedListener;
    /**
     * Listens to the widget focus changes.
     */
    private final FocusListener focusListener;
    /**
     * Listens to the widget key events.
     */
    private final KeyListener keyListener;
    /**
     * Listens to the mouse events and reports them back to the browser.
     **/
    private final MouseListener mouseListener;
    /**
     * Listens to the mouse wheel events and reports them back to the browser.
     */
    private final MouseWheelListener mouseWheelListener;
    /**
     * The underlying UI widget for the view.
     */
    private final BrowserWidget widget;
    /**
     * Listens to the browser closed event to close the view.
     */
    private final Subscription browserClosed;
    /**
     * Maps Swing key codes to the virtual key codes used by the key listener.
     */
    private final NativeKeyCodes nativeKeyCodes;
    /**
     * Stores the current display.
     */
    private Display display;
    /**
     * Allows to watch a moving window to another display.
     */
    private DisplayWatcher displayWatcher;
    /**
     * Lazily initializes the {@link DragAndDropHelper}. Holds no helper in a headless
     * environment.
     */
    private final Lazy<DragAndDropHelper> dragAndDropHelper;
    /**
     * Maps the web cursor data to Swing cursor.
     */
    private final SwingCursorFactory cursorFactory;
    /**
     * Subscriptions made in showRenderWidget and cancelled in hideRenderWidget; they are non-null
     * whenever visible is true.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    /**
     * True between a completed showRenderWidget and the next hideRenderWidget; it makes repeated
     * show or hide calls no-ops.
     */
    private boolean visible;
    /**
     * Swing key code of the last key press, reset to VK_UNDEFINED on release; keyTyped reads it
     * because AWT key-typed events carry VK_UNDEFINED as their own key code.
     */
    private int lastKeyCode;

    /**
     * Creates every listener up front so the same instances can later be added and removed, and
     * picks the primary display as the starting scale source.
     */
    OffScreenRenderWidget(BrowserWidget widget) {
        this.widget = widget;
        nativeKeyCodes = new NativeKeyCodes();
        focusListener = new FocusListener();
        resizeListener = new ResizeListener();
        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        mouseWheelListener = new MouseWheelListener();
        windowMovedListener = new WindowMovedListener();
        windowIconifiedListener = new WindowIconifiedListener();
        hierarchyListener = new HierarchyListenerImpl();

        Path chromiumDir = widget.browser().engine().options().chromiumDir();
        AWTHelperLibrary awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        display = Display.primaryDisplay(toolkitLibrary);
        // The watcher is skipped when the system property is set; displayWatcher() then yields an
        // empty Optional and window attach/detach calls do nothing with it.
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary, this::onDisplayChanged);
        }
        // The helper captures the display known at creation time; later display switches reach it
        // through onDisplayChanged.
        dragAndDropHelper = new Lazy<>(() -> {
            if (!GraphicsEnvironment.isHeadless()) {
                return new DragAndDropHelper(this, toolkitLibrary, widget, display);
            }
            return null;
        });
        cursorFactory = new SwingCursorFactory();

        setFocusable(true);
        setOpaque(false);
        setIgnoreRepaint(true);
        // Disabling traversal keys lets Tab and Shift+Tab reach the key listener and the page
        // instead of moving Swing focus; the DoneTabbing subscription hands focus back when the
        // page is finished with tabbing.
        setFocusTraversalKeysEnabled(false);

        // Enabling these masks routes key and motion events through the process methods even
        // without registered listeners, which processMouseMotionEvent relies on.
        enableEvents(AWTEvent.KEY_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK
                | AWTEvent.INPUT_METHOD_EVENT_MASK);

        // Closing the browser hides the view and drops this subscription through close().
        browserClosed = widget.browser()
                .on(BrowserClosed.class, event -> close());
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    /**
     * Registers the hierarchy listener only while the component sits in a displayable hierarchy,
     * then tries to show the widget right away.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        addHierarchyListener(hierarchyListener);
        showRenderWidget();
    }

    /**
     * Hides first so window listeners are removed while getWindowAncestor can still find the
     * window, before super.removeNotify detaches the peer.
     */
    @Override
    public void removeNotify() {
        hideRenderWidget();
        removeHierarchyListener(hierarchyListener);
        super.removeNotify();
    }

    boolean isShown() {
        return visible;
    }

    /**
     * Hides the render widget; hideRenderWidget skips widget.hide and drag-and-drop detach once
     * the widget reports it is closed.
     */
    protected void close() {
        hideRenderWidget();
        browserClosed.unsubscribe();
    }

    final BrowserWidget widget() {
        return widget;
    }

    /**
     * Order matters: listeners are registered, the widget is attached to the native handle of the
     * ancestor window, bounds are sent, and only then browser subscriptions and drag-and-drop are
     * set up and visible is raised.
     */
    protected void showRenderWidget() {
        if (isShown()) {
            return;
        }
        updateMouseListeners();
        addWindowListeners();
        addKeyListener(keyListener);
        addFocusListener(focusListener);
        addComponentListener(resizeListener);

        widget.show();
        // Once the view is in a window, attach the widget to the native window handle.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // With the headless property set, the widget is shown and sized but never attached to
            // a native window handle.
            if (!SystemProperties.hasProperty("jxbrowser.desktop.headless.on")) {
                File chromiumDir = widget.browser().engine().options().chromiumDir().toFile();
                widget.attach(AWTHelperLibrary.getInstance(chromiumDir).getWindowHandle(window));
            }
            notifyBoundsUpdated();
            widget.show();
        }
        // Cursor creation failures are logged and leave the current cursor unchanged; the cursor
        // itself is applied on the event dispatch thread.
        cursorChanged = widget.on(CursorChanged.class, (event) -> {
            try {
                Cursor cursor = cursorFactory.newCursor(event);
                SwingUtilities.invokeLater(() -> setCursor(cursor));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        tooltipChanged = widget.on(TooltipChanged.class, event -> {
            SwingUtilities.invokeLater(() -> {
                String text = event.getTooltipText();
                // An empty tooltip string becomes null, which removes the Swing tooltip instead of
                // showing an empty one.
                if (text.isEmpty()) {
                    setToolTipText(null);
                } else {
                    setToolTipText(text);
                }
            });
        });
        doneTabbing = widget.on(DoneTabbing.class, event -> {
            SwingUtilities.invokeLater(() -> {
                KeyboardFocusManager focusManager = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                // Any reason other than DONE_TABBING_NEXT moves focus backwards.
                if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                    focusManager.focusNextComponent();
                } else {
                    focusManager.focusPreviousComponent();
                }
            });
        });
        if (isDragAndDropEnabled()) {
            dragAndDropHelper.get().attach();
        }
        // Sent again after subscriptions so bounds reach the widget even when there was no window
        // ancestor above.
        notifyBoundsUpdated();
        visible = true;
    }

    /**
     * Reverses showRenderWidget; the three subscriptions are cancelled first so browser callbacks
     * stop before listeners are removed.
     */
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        cursorChanged.unsubscribe();
        tooltipChanged.unsubscribe();
        doneTabbing.unsubscribe();
        if (!widget.isClosed()) {
            if (isDragAndDropEnabled()) {
                dragAndDropHelper.get().detach();
            }
            widget.hide();
        }
        removeKeyListener(keyListener);
        removeFocusListener(focusListener);
        removeComponentListener(resizeListener);
        removeWindowListeners();
        // Mouse listeners follow the enabled flag, not visibility, so this call re-applies the
        // enabled state rather than removing them outright.
        updateMouseListeners();
        visible = false;
    }

    /**
     * Window-level listeners go on the ancestor window, so they follow moves and iconification of
     * the whole frame; without an ancestor nothing is attached.
     */
    protected void addWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            window.addWindowListener(windowIconifiedListener);
            displayWatcher().ifPresent(watcher -> watcher.attach(window));
        }
    }

    protected void removeWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            window.removeWindowListener(windowIconifiedListener);
            displayWatcher().ifPresent(watcher -> watcher.detach(window));
        }
    }

    /**
     * Called on show, hide and every setEnabled; the duplicate-checking add overrides below keep
     * repeated calls from registering a listener twice.
     */
    private void updateMouseListeners() {
        if (isEnabled()) {
            addMouseListener(mouseListener);
            addMouseWheelListener(mouseWheelListener);
        } else {
            removeMouseListener(mouseListener);
            removeMouseWheelListener(mouseWheelListener);
        }
    }

    /**
     * Adds the listener only when it is not registered yet, so each mouse event is delivered once
     * even if it is added repeatedly.
     */
    @Override
    public synchronized void addMouseListener(java.awt.event.MouseListener l) {
        if (!Arrays.asList(getMouseListeners()).contains(l)) {
            super.addMouseListener(l);
        }
    }

    @Override
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        if (!Arrays.asList(getMouseMotionListeners()).contains(l)) {
            super.addMouseMotionListener(l);
        }
    }

    @Override
    public synchronized void addMouseWheelListener(java.awt.event.MouseWheelListener l) {
        if (!Arrays.asList(getMouseWheelListeners()).contains(l)) {
            super.addMouseWheelListener(l);
        }
    }

    /**
     * Re-syncs mouse listeners so a disabled component stops forwarding clicks and wheel events.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateMouseListeners();
    }

    /**
     * Every layout change goes through here, so the browser receives bounds after each move or
     * resize of this component.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        notifyBoundsUpdated();
    }

    /**
     * Mirrors Swing visibility into the widget directly, without touching the visible flag or
     * listeners.
     */
    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (aFlag) {
            widget.show();
        } else {
            widget.hide();
        }
    }

    /**
     * Skips the update when the component is not showing, since getLocationOnScreen needs an
     * on-screen component; it sends two rectangles of the same size, one positioned relative to
     * the window and one on the screen.
     */
    protected void notifyBoundsUpdated() {
        if (!isShowing()) {
            return;
        }
        Rectangle bounds = getBounds();
        Point locationOnScreen = getLocationOnScreen();

        if (bounds.width < 0 || bounds.height < 0) {
            return;
        }

        // Replaces the parent-relative location from getBounds with the location inside the
        // window, which is what boundsInWindow must carry.
        bounds.setLocation(ComponentLocator.locationInWindow(this));

        Rect boundsInWindow = Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Rect boundsInScreen = Geometry.newRect(locationOnScreen.x, locationOnScreen.y,
                bounds.width, bounds.height);

        // Without DPI awareness, AWT coordinates are converted with the current display's scale
        // factor before they reach the browser.
        if (!Platform.getInstance().isDpiAware()) {
            boundsInWindow = Geometry.scaleDown(boundsInWindow, display.scaleFactor());
            boundsInScreen = Geometry.scaleDown(boundsInScreen, display.scaleFactor());
        }
        widget.bounds(boundsInWindow, boundsInScreen);
    }

    /**
     * Display-watcher callback: updates the scale source used by bounds and mouse conversion,
     * informs an existing drag-and-drop helper, and reports the new display id to the widget.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        dragAndDropHelper.maybeGet()
                .ifPresent(helper -> helper.onDisplayChanged(display));
        widget.displayId(display.id());
    }

    /**
     * Adds the event offset to the component's screen location; for a component at (300, 200) and
     * an event at (15, 40) the point is (315, 240) before any scaling.
     */
    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent e) {
        Point location = ComponentLocator.locationOnScreen(e.getComponent());
        com.teamdev.jxbrowser.ui.Point point = Geometry.newPoint(location.x + e.getX(), location.y + e.getY());
        if (!Platform.getInstance().isDpiAware()) {
            return Geometry.scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent e) {
        com.teamdev.jxbrowser.ui.Point point = Geometry.newPoint(e.getX(), e.getY());
        if (!Platform.getInstance().isDpiAware()) {
            return Geometry.scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    /**
     * Drags with no left, middle or right button are dropped.
     */
    private void dispatchMouseDragged(MouseEvent e) {
        Optional<MouseButton> mouseButton = getMouseButton(e);
        if (!mouseButton.isPresent()) {
            return;
        }
        widget.dispatch(MouseDragged
                .newBuilder(getLocalPoint(e))
                .locationOnScreen(getScreenPoint(e))
                .button(mouseButton.get())
                .mouseModifiers(getMouseModifiers(e))
                .keyModifiers(getKeyModifiers(e))
                .build());
    }

    private static KeyModifiers getKeyModifiers(InputEvent e) {
        return KeyModifiers.newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e))
                .build();
    }

    /**
     * Overload picked for mouse and wheel events; it clears meta for right-button events, since
     * AWT can report the right button through the meta modifier.
     */
    private static KeyModifiers getKeyModifiers(MouseEvent e) {
        KeyModifiers.Builder builder = KeyModifiers.newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e));
        if (SwingUtilities.isRightMouseButton(e)) {
            builder.metaDown(false);
        }
        return builder.build();
    }

    /**
     * Tests each button bit of the extended modifiers; with BUTTON1 and BUTTON3 down masks set,
     * primary and secondary are true and middle is false.
     */
    private static MouseModifiers getMouseModifiers(MouseEvent e) {
        int modifiersEx = e.getModifiersEx();
        return MouseModifiers.newBuilder()
                .primaryButtonDown((modifiersEx & InputEvent.BUTTON1_DOWN_MASK) == InputEvent.BUTTON1_DOWN_MASK)
                .middleButtonDown((modifiersEx & InputEvent.BUTTON2_DOWN_MASK) == InputEvent.BUTTON2_DOWN_MASK)
                .secondaryButtonDown((modifiersEx & InputEvent.BUTTON3_DOWN_MASK) == InputEvent.BUTTON3_DOWN_MASK)
                .build();
    }

    private void dispatchMouseMoved(MouseEvent e) {
        widget.dispatch(MouseMoved
                .newBuilder(getLocalPoint(e))
                .locationOnScreen(getScreenPoint(e))
                .build());
    }

    /**
     * Checks left, then middle, then right, so an event with several buttons down reports the
     * first match in that order.
     */
    static Optional<MouseButton> getMouseButton(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            return Optional.of(MouseButton.PRIMARY);
        }
        if (SwingUtilities.isMiddleMouseButton(event)) {
            return Optional.of(MouseButton.MIDDLE);
        }
        if (SwingUtilities.isRightMouseButton(event)) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    /**
     * On JRE 8 the modifier is read from the extended modifiers mask; on other runtimes the
     * InputEvent accessor is used; the four helpers below follow the same rule.
     */
    private static boolean isShiftDown(InputEvent event) {
        return Environment.isJre8() ? ((event.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0) : event.isShiftDown();
    }

    private static boolean isControlDown(InputEvent event) {
        return Environment.isJre8() ? ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) : event.isControlDown();
    }

    private static boolean isMetaDown(InputEvent event) {
        return Environment.isJre8() ? ((event.getModifiersEx() & InputEvent.META_DOWN_MASK) != 0) : event.isMetaDown();
    }

    private static boolean isAltDown(InputEvent event) {
        return Environment.isJre8() ? ((event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0) : event.isAltDown();
    }

    private static boolean isAltGraphDown(InputEvent event) {
        return Environment.isJre8() ? ((event.getModifiersEx() & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) : event.isAltGraphDown();
    }

    /**
     * Disabled components drop all motion events, including those for Swing listeners.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            super.processMouseMotionEvent(e);
            dispatchMouseMoved(e);
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            // While drag-and-drop is in progress the drag goes only to Swing listeners; otherwise
            // it goes only to the browser and super is not called.
            if (isDragging()) {
                super.processMouseMotionEvent(e);
                return;
            }
            dispatchMouseDragged(e);
        }
    }

    /**
     * Reports false when the helper is absent or not dragging.
     */
    private boolean isDragging() {
        return dragAndDropHelper.maybeGet()
                .map(DragAndDropHelper::isDragging)
                .orElse(false);
    }

    /**
     * Called before a press is dispatched so later key events reach this component.
     */
    private void requestFocusIfNecessary() {
        if (!hasFocus()) {
            requestFocus();
        }
    }

    /**
     * Attaches or detaches the helper only when the browser's drag-and-drop setting is enabled.
     */
    @Override
    public void enableDragAndDrop() {
        if (isDragAndDropEnabled()) {
            dragAndDropHelper.get().attach();
        }
    }

    @Override
    public void disableDragAndDrop() {
        if (isDragAndDropEnabled()) {
            dragAndDropHelper.get().detach();
        }
    }

    private boolean isDragAndDropEnabled() {
        return widget.browser().dragAndDrop().isEnabled();
    }

    private class HierarchyListenerImpl implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Compares the flags with equality, so an event with any other change bit set as well
            // is ignored.
            if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED) {
                if (isShowing()) {
                    showRenderWidget();
                } else {
                    hideRenderWidget();
                }
            }
        }
    }

    private class WindowIconifiedListener extends WindowAdapter {

        @Override
        public void windowIconified(WindowEvent e) {
            // Minimizes the widget with the window and restores it on deiconify.
            widget.minimize();
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            widget.restore();
        }
    }

    private class WindowMovedListener extends ComponentAdapter {

        @Override
        public void componentMoved(ComponentEvent e) {
            // A window move changes the screen position, so bounds are re-sent even though the
            // component's own bounds are unchanged.
            notifyBoundsUpdated();
        }
    }

    private class FocusListener extends FocusAdapter {

        @Override
        public void focusGained(FocusEvent e) {
            widget.focus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            widget.unfocus();
        }
    }

    private class ResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            // Routes through the setBounds override so the resize reaches the browser.
            setBounds(getBounds());
        }
    }

    private class KeyListener extends KeyAdapter {

        @Override
        public void keyTyped(KeyEvent e) {
            // Uses the key code stored by the preceding keyPressed; after a press of A, the typed
            // 'a' is sent with the mapping of VK_A, and the event's own code is used only when no
            // press was recorded.
            widget.dispatch(KeyTyped
                    .newBuilder(nativeKeyCodes.toVirtualKeyCode(lastKeyCode != KeyEvent.VK_UNDEFINED ?
                                                                        lastKeyCode : e.getKeyCode(),
                                                                e.getKeyLocation()))
                    .keyChar(e.getKeyChar())
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Tab presses are marked consumed but are still sent to the browser below.
            suppressTraversalKey(e);
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e.getKeyLocation());
            // Enter falls back to KEY_CODE_RETURN when the mapper has no entry; any other unmapped
            // key throws IllegalStateException before lastKeyCode changes.
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KeyCode.KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            lastKeyCode = e.getKeyCode();
            KeyPressed.Builder builder = KeyPressed.newBuilder(keyCode)
                    .keyModifiers(getKeyModifiers(e));
            char keyChar = e.getKeyChar();
            // The character is omitted for undefined characters and for Enter, so Enter reaches
            // the browser as a key code only.
            if (keyChar != KeyEvent.CHAR_UNDEFINED && !isSystemKey(e)) {
                builder.keyChar(keyChar);
            }
            widget.dispatch(builder.build());
        }

        private boolean isSystemKey(KeyEvent e) {
            return e.getKeyCode() == KeyEvent.VK_ENTER;
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.getKeyChar() == KeyEvent.VK_TAB) {
                event.consume();
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e.getKeyLocation());
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KeyCode.KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            // Cleared so a later keyTyped without a preceding press uses its own key code.
            lastKeyCode = KeyEvent.VK_UNDEFINED;
            widget.dispatch(KeyReleased
                    .newBuilder(keyCode)
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }
    }

    private class MouseWheelListener extends MouseAdapter {

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (!isEnabled()) {
                return;
            }
            // Reverses direction so AWT's positive units (wheel toward the user) become negative
            // deltas; on Windows, 3 units give 3 × 100/3 × -1 = -100 points, on macOS 3 × 10 × -1
            // = -30.
            int directionFix = -1;
            @SuppressWarnings("deprecation")
            ScrollType scrollType = ScrollType.forNumber(e.getScrollType());
            // An AWT scroll type without a matching ScrollType number is sent as unspecified.
            if (scrollType == null) {
                scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;
            }
            float pointsPerUnit = Environment.isMac() ? 10 : 100f / 3;
            float delta = e.getUnitsToScroll() * pointsPerUnit * directionFix;
            // With Shift held the whole delta scrolls horizontally and deltaY is 0; otherwise it
            // is all vertical.
            float deltaX = e.isShiftDown() ? delta : 0;
            float deltaY = !e.isShiftDown() ? delta : 0;
            widget.dispatch(MouseWheel
                    .newBuilder(getLocalPoint(e))
                    .locationOnScreen(getScreenPoint(e))
                    .deltaX(deltaX)
                    .deltaY(deltaY)
                    .keyModifiers(getKeyModifiers(e))
                    .scrollType(scrollType)
                    .build());
        }
    }

    private class MouseListener extends MouseAdapter {

        /**
         * Enter and exit are forwarded only while a button is held and the component is enabled;
         * plain hover crossings are not sent.
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            widget.dispatch(MouseEntered
                    .newBuilder(getLocalPoint(e))
                    .button(mouseButton.get())
                    .locationOnScreen(getScreenPoint(e))
                    .mouseModifiers(getMouseModifiers(e))
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            widget.dispatch(MouseExited
                    .newBuilder(getLocalPoint(e))
                    .button(mouseButton.get())
                    .locationOnScreen(getScreenPoint(e))
                    .mouseModifiers(getMouseModifiers(e))
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }

        @Override
        public void mousePressed(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            // Focus is requested before the press is dispatched.
            requestFocusIfNecessary();
            widget.dispatch(MousePressed
                    .newBuilder(getLocalPoint(e))
                    .button(mouseButton.get())
                    .locationOnScreen(getScreenPoint(e))
                    .clickCount(e.getClickCount())
                    .mouseModifiers(getMouseModifiers(e))
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            widget.dispatch(MouseReleased
                    .newBuilder(getLocalPoint(e))
                    .button(mouseButton.get())
                    .locationOnScreen(getScreenPoint(e))
                    .clickCount(e.getClickCount())
                    .mouseModifiers(getMouseModifiers(e))
                    .keyModifiers(getKeyModifiers(e))
                    .build());
        }
    }
}
