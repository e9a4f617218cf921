// Stand-in for the browser engine's API: the engine's side of a browser's view. It keeps what
// the view tells it (shown, attached window handle, bounds, focus, display, minimized, drag and
// drop), delivers each dispatched input event to the observers of its class so a caller sees
// what reached the engine, and fire() plays the engine sending an event to the view.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Callbacks;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class BrowserWidget {

    private final BrowserImpl browser;
    private final Observers observers = new Observers();
    private final Callbacks callbacks = new Callbacks();
    private final List<String> dragCalls = new CopyOnWriteArrayList<>();
    private volatile boolean shown;
    private volatile boolean focused;
    private volatile boolean minimized;
    private volatile long windowHandle;
    private volatile Rect boundsInWindow;
    private volatile Rect boundsInScreen;
    private volatile String displayId;
    private volatile int paintedCount;
    private volatile DropMetadata dropMetadata;
    private volatile DropData dropData;
    private volatile Point dragLocation;
    private volatile Point dragLocationOnScreen;
    private volatile int dragOperations;
    private volatile DragOperation dragEndOperation;

    BrowserWidget(BrowserImpl browser) {
        this.browser = browser;
    }

    public BrowserImpl browser() {
        return browser;
    }

    public <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer) {
        return observers.on(eventClass, observer);
    }

    /**
     * Delivers an event to the observers of its class.
     */
    public void fire(Object event) {
        observers.fire(event);
    }

    public int observerCount(Class<?> eventClass) {
        return observers.count(eventClass);
    }

    public <C> void set(Class<C> callbackClass, C callback) {
        callbacks.set(callbackClass, callback);
    }

    public <C> C get(Class<C> callbackClass) {
        return callbacks.get(callbackClass);
    }

    public <C> void remove(Class<C> callbackClass) {
        callbacks.remove(callbackClass);
    }

    public boolean isClosed() {
        return browser.isClosed();
    }

    /**
     * Takes an input event; it reaches the observers of its class.
     */
    public void dispatch(Object inputEvent) {
        observers.fire(inputEvent);
    }

    public void focus() {
        focused = true;
    }

    public void unfocus() {
        focused = false;
    }

    public boolean isFocused() {
        return focused;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void attach(long windowHandle) {
        this.windowHandle = windowHandle;
    }

    public long windowHandle() {
        return windowHandle;
    }

    public void bounds(Rect boundsInWindow, Rect boundsInScreen) {
        this.boundsInWindow = boundsInWindow;
        this.boundsInScreen = boundsInScreen;
    }

    public Rect boundsInWindow() {
        return boundsInWindow;
    }

    public Rect boundsInScreen() {
        return boundsInScreen;
    }

    public void displayId(String displayId) {
        this.displayId = displayId;
    }

    public String displayId() {
        return displayId;
    }

    public void minimize() {
        minimized = true;
    }

    public void restore() {
        minimized = false;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void onPainted() {
        paintedCount++;
    }

    public int paintedCount() {
        return paintedCount;
    }

    public void dragEnter(DropMetadata metadata, Point location, Point locationOnScreen, int operations) {
        dropMetadata = metadata;
        dragAt("dragEnter", location, locationOnScreen, operations);
    }

    public void dragOver(Point location, Point locationOnScreen, int operations) {
        dragAt("dragOver", location, locationOnScreen, operations);
    }

    public void dragLeave() {
        dragCalls.add("dragLeave");
    }

    public void drop(DropData data, Point location, Point locationOnScreen) {
        dropData = data;
        dragAt("drop", location, locationOnScreen, dragOperations);
    }

    public void dragEnd(Point location, Point locationOnScreen, DragOperation operation) {
        dragEndOperation = operation;
        dragAt("dragEnd", location, locationOnScreen, dragOperations);
    }

    private void dragAt(String call, Point location, Point locationOnScreen, int operations) {
        dragLocation = location;
        dragLocationOnScreen = locationOnScreen;
        dragOperations = operations;
        dragCalls.add(call);
    }

    /**
     * The names of the drag and drop calls received, in order.
     */
    public List<String> dragCalls() {
        return dragCalls;
    }

    public DropMetadata dropMetadata() {
        return dropMetadata;
    }

    public DropData dropData() {
        return dropData;
    }

    public Point dragLocation() {
        return dragLocation;
    }

    public Point dragLocationOnScreen() {
        return dragLocationOnScreen;
    }

    public int dragOperations() {
        return dragOperations;
    }

    public DragOperation dragEndOperation() {
        return dragEndOperation;
    }
}
