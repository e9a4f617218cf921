/*
 * Drives an off-screen BrowserView through its internal widget and checks both directions of the
 * Swing bridge. Frames written for the browser and announced through the PaintCallback must show
 * up as pixels in the Graphics2dRenderWidget. AWT key, mouse, wheel and focus input must become
 * engine events, which are recorded in received. Engine events for cursor, tooltip, tabbing, web
 * dialogs and close must change the Swing components. Each test gets a fresh browser and frame
 * from showView, and closeWindows disposes them, so no state carries over between tests.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseEvent;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.view.swing.TestSupport.*;
import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.BUTTON3_DOWN_MASK;
import static java.awt.event.InputEvent.META_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static java.awt.event.MouseEvent.MOUSE_ENTERED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.jupiter.api.Assertions.*;

class OffScreenRenderingTest {

    /**
     * Opaque ARGB colour that is written into frames and compared with pixels read back from
     * TYPE_INT_ARGB images.
     */
    private static final int GREEN = 0xFF00FF00;
    private BrowserImpl browser;
    private BrowserWidget widget;
    private BrowserView view;
    private JFrame frame;
    private Graphics2dRenderWidget renderWidget;
    /**
     * Engine-bound input events that the widget publishes, in arrival order. The copy-on-write
     * list lets events added on the event dispatch thread be read safely from the test thread.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();

    @BeforeEach
    void showView() {
        browser = newBrowser(OFF_SCREEN);
        widget = browser.widget();
        view = BrowserView.newInstance(browser);
        frame = showInFrame(view);
        // The view gets its render component only once it is realized, so the cast below needs
        // exactly one child that is showing.
        await(() -> view.getComponentCount() == 1 && view.getComponent(0).isShowing());
        renderWidget = (Graphics2dRenderWidget) view.getComponent(0);
        // Subscribes to the seven input event types the tests inspect; other event types are not
        // recorded, so every size assertion counts only these.
        for (Class<?> type : List.of(KeyPressed.class, KeyTyped.class, KeyReleased.class, MousePressed.class,
                                     MouseMoved.class, MouseEntered.class, MouseWheel.class)) {
            widget.on(type, received::add);
        }
    }

    @AfterEach
    void closeWindows() {
        disposeWindows();
    }

    /**
     * Writes a frame filled with argb as frame 1 and then sends a paint request naming that frame,
     * so the render widget copies the dirty area of it. viewSize is in device pixels, and
     * scaleFactor is passed along in the request.
     */
    private void paint(Size viewSize, Rect dirtyRect, double scaleFactor, int argb) {
        writeFrame(browser, 1, viewSize.width(), viewSize.height(), argb);
        widget.get(PaintCallback.class).on(new Paint.Request(new PaintRequest(viewSize, dirtyRect, 1, scaleFactor)));
    }

    /**
     * Paints the component into a new image of its current size on the event dispatch thread and
     * returns the ARGB value at (x, y). A pixel the component leaves unpainted reads as 0, because
     * a new TYPE_INT_ARGB image starts fully transparent.
     */
    private static int pixel(JComponent component, int x, int y) {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                                                    BufferedImage.TYPE_INT_ARGB);
            component.paint(image.getGraphics());
            return image.getRGB(x, y);
        });
    }

    @Test
    void paintsFramesAndDropsDirtyRectOutsideView() {
        // A dirty rect that covers the whole view copies the whole green frame.
        paint(Size.of(100, 100), Rect.of(0, 0, 100, 100), 1, GREEN);
        assertEquals(GREEN, pixel(renderWidget, 50, 50));
        assertTrue(widget.paintedCount() > 0);

        // This dirty rect starts at x 50 and is 51 wide, so it ends at 101, one pixel past the
        // 100-pixel view. The whole rect is expected to be dropped, so pixel (60, 5) keeps the
        // earlier green instead of turning red.
        paint(Size.of(100, 100), Rect.of(50, 0, 51, 10), 1, 0xFFFF0000);
        assertEquals(GREEN, pixel(renderWidget, 60, 5));
    }

    @Test
    void drawsScaledFrameAtLogicalSize() {
        // A 200 by 200 device-pixel frame at scale 2 is drawn as a 100 by 100 logical image. Pixel
        // (99, 99) is its last green pixel, and (150, 150) lies outside it and stays transparent.
        paint(Size.of(200, 200), Rect.of(0, 0, 200, 200), 2, GREEN);
        assertEquals(GREEN, pixel(renderWidget, 99, 99));
        assertEquals(0, pixel(renderWidget, 150, 150));
    }

    @Test
    void showsMovesAndClosesWebDialogs() {
        // Frame 2 holds the dialog's 100 by 60 content.
        writeFrame(browser, 2, 100, 60, GREEN);
        runOnEdt(() -> { // the first frame comes before the queued add
            // Dialog 7 is announced at origin (10, 20) with scale 2, and the view is expected to
            // place it at (20, 40). Its size, 100 by 60, comes from the paint request rather than
            // from the 50 by 30 in the announcement.
            widget.fire(new WebDialogCreated(7, Rect.of(10, 20, 50, 30), 2));
            browser.webDialog(7).get(PaintWebDialogCallback.class).on(new PaintDialog.Request(
                    new PaintRequest(Size.of(100, 60), Rect.of(0, 0, 100, 60), 2, 1)));
        });
        // The dialog view is expected as a child component of the render widget.
        await(() -> renderWidget.getComponentCount() == 1);
        Graphics2dWebDialogView dialogView = (Graphics2dWebDialogView) renderWidget.getComponent(0);
        assertEquals(new Rectangle(20, 40, 100, 60), onEdt(dialogView::getBounds));
        assertEquals(GREEN, pixel(dialogView, 50, 30));

        WebDialog dialog = browser.webDialog(7);

        // At scale 1 the new bounds map one to one onto the Swing rectangle.
        dialog.fire(new DialogBoundsUpdated(Rect.of(5, 5, 40, 20), 1));
        await(() -> dialogView.getBounds().equals(new Rectangle(5, 5, 40, 20)));
        // Closing the dialog removes the child and leaves the browser widget focused.
        dialog.fire(new DialogClosed());
        await(() -> renderWidget.getComponentCount() == 0);
        assertTrue(widget.isFocused());
    }

    /**
     * Calls every key listener of the render widget directly on the event dispatch thread rather
     * than posting the event, so delivery does not depend on keyboard focus. The id selects the
     * listener method, and any id other than pressed or typed is delivered as released.
     */
    private void key(int id, int code, char keyChar, int modifiers, int location) {
        KeyEvent event = new KeyEvent(renderWidget, id, 0, modifiers, code, keyChar, location);
        runOnEdt(() -> {
            for (KeyListener listener : renderWidget.getKeyListeners()) {
                if (id == KeyEvent.KEY_PRESSED) {
                    listener.keyPressed(event);
                } else if (id == KeyEvent.KEY_TYPED) {
                    listener.keyTyped(event);
                } else {
                    listener.keyReleased(event);
                }
            }
        });
    }

    @Test
    void forwardsKeysWithMappedCodes() {
        // Shift+A is sent as a press, a typed event with an undefined code, and a release without
        // modifiers. The typed event is still expected to carry KEY_CODE_A. Enter's char '\n' is
        // expected to reach the engine as 0.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'A', SHIFT_DOWN_MASK, KeyEvent.KEY_LOCATION_STANDARD);
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'A', SHIFT_DOWN_MASK, KeyEvent.KEY_LOCATION_UNKNOWN);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'A', 0, KeyEvent.KEY_LOCATION_STANDARD);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0, KeyEvent.KEY_LOCATION_STANDARD);
        assertEquals(4, received.size());
        KeyPressed pressed = (KeyPressed) received.get(0);
        assertEquals(KeyCode.KEY_CODE_A, pressed.keyCode());
        assertEquals('A', pressed.keyChar());
        assertTrue(pressed.keyModifiers().isShiftDown());
        assertEquals(KeyCode.KEY_CODE_A, ((KeyTyped) received.get(1)).keyCode());
        assertEquals(KeyCode.KEY_CODE_A, ((KeyReleased) received.get(2)).keyCode());
        KeyPressed enter = (KeyPressed) received.get(3);
        assertEquals(KeyCode.KEY_CODE_RETURN, enter.keyCode());
        assertEquals(0, enter.keyChar());
    }

    /**
     * Dispatches a synthetic AWT mouse event at (30, 40) to the render widget, so it passes
     * through the component's own listeners.
     */
    private void mouse(int id, int modifiers, int clickCount, int button) {
        runOnEdt(() -> renderWidget.dispatchEvent(new java.awt.event.MouseEvent(
                renderWidget, id, 0, modifiers, 30, 40, clickCount, false, button)));
    }

    @Test
    void forwardsMouseWithPointsButtonsAndModifiers() {
        java.awt.Point screen = onEdt(renderWidget::getLocationOnScreen);
        mouse(MOUSE_PRESSED, BUTTON1_DOWN_MASK, 2, 1);
        // Right button with Meta held is expected to map to SECONDARY, and Meta is expected not to
        // appear among the key modifiers.
        mouse(MOUSE_PRESSED, BUTTON3_DOWN_MASK | META_DOWN_MASK, 1, 3);
        // Four events are dispatched but only three are expected to be recorded, the third being
        // MouseMoved, so the enter produces no recorded event.
        mouse(MOUSE_ENTERED, 0, 0, 0);
        mouse(MOUSE_MOVED, 0, 0, 0);
        assertEquals(3, received.size());
        MouseEvent primary = (MouseEvent) received.get(0);
        assertEquals(Point.of(30, 40), primary.location());
        assertEquals(Point.of(screen.x + 30, screen.y + 40), primary.locationOnScreen());
        assertEquals(MouseButton.PRIMARY, primary.button());
        assertEquals(2, primary.clickCount());
        assertTrue(primary.mouseModifiers().isPrimaryButtonDown());
        MouseEvent secondary = (MouseEvent) received.get(1);
        assertEquals(MouseButton.SECONDARY, secondary.button());
        assertFalse(secondary.keyModifiers().isMetaDown());
        assertTrue(received.get(2) instanceof MouseMoved);

        // With the view disabled, press and move are expected to be ignored, so the count stays at
        // three.
        runOnEdt(() -> view.setEnabled(false));
        mouse(MOUSE_PRESSED, BUTTON1_DOWN_MASK, 1, 1);
        mouse(MOUSE_MOVED, 0, 0, 0);
        assertEquals(3, received.size());
    }

    /**
     * Sends one unit-scroll wheel event at (10, 10) with scroll amount 3 and rotation 1. The test
     * expects a delta of -100 from it, negative for a positive rotation.
     */
    private void wheel(int modifiers) {
        runOnEdt(() -> renderWidget.dispatchEvent(new MouseWheelEvent(renderWidget, MouseWheelEvent.MOUSE_WHEEL, 0,
                modifiers, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
    }

    @Test
    void forwardsWheelDeltaHorizontalWithShift() {
        wheel(0);
        // Shift turns the same wheel step into a horizontal delta.
        wheel(SHIFT_DOWN_MASK);
        MouseWheel vertical = (MouseWheel) received.get(0);
        assertEquals(0, vertical.deltaX());
        assertEquals(-100, vertical.deltaY(), 0.01);
        MouseWheel horizontal = (MouseWheel) received.get(1);
        assertEquals(-100, horizontal.deltaX(), 0.01);
        assertEquals(0, horizontal.deltaY());

        runOnEdt(() -> view.setEnabled(false));
        wheel(0);
        assertEquals(2, received.size());
    }

    @Test
    void forwardsFocusBoundsVisibilityAndIconification() {
        // Focus listeners are called directly, so the result does not depend on the window
        // actually holding focus.
        runOnEdt(() -> {
            for (FocusListener listener : renderWidget.getFocusListeners()) {
                listener.focusGained(new FocusEvent(renderWidget, FocusEvent.FOCUS_GAINED));
            }
        });
        assertTrue(widget.isFocused());
        // The expected bounds are the render widget's origin converted to frame coordinates,
        // together with its size.
        java.awt.Point inWindow = onEdt(() -> javax.swing.SwingUtilities.convertPoint(renderWidget, 0, 0, frame));
        assertEquals(Rect.of(inWindow.x, inWindow.y, renderWidget.getWidth(), renderWidget.getHeight()),
                     widget.boundsInWindow());
        // The width check makes sure the new frame size has reached the widget before the reported
        // bounds are compared with it.
        runOnEdt(() -> frame.setSize(500, 350));
        await(() -> widget.boundsInWindow().width() == renderWidget.getWidth() && renderWidget.getWidth() > 390);

        runOnEdt(() -> view.setVisible(false));
        assertFalse(widget.isShown());
        runOnEdt(() -> view.setVisible(true));
        assertTrue(widget.isShown());

        // Iconify and deiconify are sent to the frame as window events, and the widget is expected
        // to track them as its minimized state.
        runOnEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertTrue(widget.isMinimized());
        runOnEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)));
        assertFalse(widget.isMinimized());
    }

    @Test
    void appliesCursorAndTooltipFromEngine() {
        // A standard cursor type needs no bitmap or hot spot, so both are null.
        widget.fire(new CursorChanged(CursorChanged.Type.HAND, null, null));
        await(() -> renderWidget.getCursor().getType() == Cursor.HAND_CURSOR);
        // The custom cursor bitmap is 4 by 4 pixels at 4 bytes each, all zero, with its hot spot
        // at (1, 1).
        byte[] pixels = new byte[4 * 4 * 4];
        widget.fire(new CursorChanged(CursorChanged.Type.CUSTOM, new Bitmap(Size.of(4, 4), pixels), Point.of(1, 1)));
        await(() -> renderWidget.getCursor().getType() == Cursor.CUSTOM_CURSOR);

        widget.fire(new TooltipChanged("tip"));
        await(() -> "tip".equals(renderWidget.getToolTipText()));
        // An empty tooltip text is expected to clear the tooltip to null.
        widget.fire(new TooltipChanged(""));
        await(() -> renderWidget.getToolTipText() == null);
    }

    @Test
    void doneTabbingMovesFocusOutOfView() {
        // A focusable button added after the view gives focus somewhere to go when the engine
        // finishes tabbing forward.
        JButton next = new JButton("Next");
        runOnEdt(() -> {
            frame.add(next, java.awt.BorderLayout.SOUTH);
            frame.validate();
        });
        runOnEdt(renderWidget::requestFocusInWindow);
        await(renderWidget::hasFocus);
        // NEXT is expected to move focus out of the view to the button, and PREV then brings it
        // back to the render widget.
        widget.fire(new DoneTabbing(DoneTabbing.Reason.DONE_TABBING_NEXT));
        await(next::hasFocus);
        widget.fire(new DoneTabbing(DoneTabbing.Reason.DONE_TABBING_PREV));
        await(renderWidget::hasFocus);
    }

    @Test
    void closedBrowserHidesWidgetAndDropsSubscriptions() {
        // Closing the browser is expected to hide the render widget, cancel its cursor and dialog
        // subscriptions and clear the paint callback, so no later engine event reaches the closed
        // view.
        browser.close();
        assertFalse(renderWidget.isShown());
        assertEquals(0, widget.observerCount(CursorChanged.class));
        assertEquals(0, widget.observerCount(WebDialogCreated.class));
        assertNull(widget.get(PaintCallback.class));
    }
}
