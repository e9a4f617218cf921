// Stand-in for the browser engine's API: a browser, as an event source and a holder of the
// callbacks the engine asks.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.function.Consumer;

public interface Browser {

    <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer);

    <C extends BrowserCallback> void set(Class<C> callbackClass, C callback);

    /**
     * The callback the engine asks, or null when none is set.
     */
    <C extends BrowserCallback> C get(Class<C> callbackClass);

    <C extends BrowserCallback> void remove(Class<C> callbackClass);

    /**
     * Closes the browser, which fires {@code BrowserClosed}.
     */
    void close();

    boolean isClosed();
}
