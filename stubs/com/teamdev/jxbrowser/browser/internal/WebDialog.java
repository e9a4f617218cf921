// Stand-in for the browser engine's API: a web dialog (such as a select's drop-down) of a
// browser. It registers with its browser so the engine's side finds it by id.
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Callbacks;

import java.util.function.Consumer;

public final class WebDialog {

    private final BrowserImpl browser;
    private final long id;
    private final Observers observers = new Observers();
    private final Callbacks callbacks = new Callbacks();

    public WebDialog(BrowserImpl browser, long id) {
        this.browser = browser;
        this.id = id;
        browser.addWebDialog(this);
    }

    public BrowserImpl browser() {
        return browser;
    }

    public long id() {
        return id;
    }

    public <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer) {
        return observers.on(eventClass, observer);
    }

    public void fire(Object event) {
        observers.fire(event);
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
}
