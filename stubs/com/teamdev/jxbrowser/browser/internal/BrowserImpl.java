// Stand-in for the browser engine's API: the engine's browser. It keeps its callbacks and
// observers, its widget, its web dialogs and its drag and drop switch; fire() plays the engine
// delivering an event.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Callbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class BrowserImpl implements Browser {

    private final EngineImpl engine;
    private final BrowserWidget widget;
    private final DragAndDropImpl dragAndDrop = new DragAndDropImpl();
    private final Observers observers = new Observers();
    private final Callbacks callbacks = new Callbacks();
    private final Map<Long, WebDialog> webDialogs = new ConcurrentHashMap<>();
    private volatile boolean closed;

    public BrowserImpl(EngineImpl engine) {
        this.engine = engine;
        this.widget = new BrowserWidget(this);
    }

    public EngineImpl engine() {
        return engine;
    }

    public BrowserWidget widget() {
        return widget;
    }

    public DragAndDropImpl dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * The web dialog of the given id that the view created, or null.
     */
    public WebDialog webDialog(long id) {
        return webDialogs.get(id);
    }

    void addWebDialog(WebDialog dialog) {
        webDialogs.put(dialog.id(), dialog);
    }

    @Override
    public <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer) {
        return observers.on(eventClass, observer);
    }

    /**
     * Delivers an event to the observers of its class, as the engine does.
     */
    public void fire(Object event) {
        observers.fire(event);
    }

    @Override
    public <C extends BrowserCallback> void set(Class<C> callbackClass, C callback) {
        callbacks.set(callbackClass, callback);
    }

    @Override
    public <C extends BrowserCallback> C get(Class<C> callbackClass) {
        return callbacks.get(callbackClass);
    }

    @Override
    public <C extends BrowserCallback> void remove(Class<C> callbackClass) {
        callbacks.remove(callbackClass);
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            fire(new BrowserClosed(this));
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
