// Stand-in for the browser engine's API: the callbacks a browser, widget or dialog holds, set by
// the view and read by the engine's side.
package com.teamdev.jxbrowser.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Callbacks {

    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();

    public <C> void set(Class<C> callbackClass, C callback) {
        callbacks.put(callbackClass, callback);
    }

    public <C> C get(Class<C> callbackClass) {
        return callbackClass.cast(callbacks.get(callbackClass));
    }

    public <C> void remove(Class<C> callbackClass) {
        callbacks.remove(callbackClass);
    }
}
