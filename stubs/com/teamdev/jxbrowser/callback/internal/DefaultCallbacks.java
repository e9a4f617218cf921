// Stand-in for the browser engine's API: a set of default callbacks for a browser. register()
// sets each one whose callback type the browser has none of; unregister() removes those it set.
package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;

import java.util.ArrayList;
import java.util.List;

public final class DefaultCallbacks<T> {

    private final Browser browser;
    private final List<T> callbacks;
    private final List<Class<T>> registered = new ArrayList<>();

    private DefaultCallbacks(Browser browser, List<T> callbacks) {
        this.browser = browser;
        this.callbacks = callbacks;
    }

    public static Builder<BrowserCallback> of(Browser browser) {
        return new Builder<>(browser);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void register() {
        for (T callback : callbacks) {
            Class type = callbackType(callback.getClass());
            if (browser.get(type) == null) {
                browser.set(type, (BrowserCallback) callback);
                registered.add(type);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void unregister() {
        for (Class type : registered) {
            browser.remove(type);
        }
        registered.clear();
    }

    /**
     * The callback interface that a callback class implements.
     */
    private static Class<?> callbackType(Class<?> callbackClass) {
        for (Class<?> type = callbackClass; type != null; type = type.getSuperclass()) {
            for (Class<?> candidate : type.getInterfaces()) {
                if (BrowserCallback.class.isAssignableFrom(candidate)
                        && candidate != BrowserCallback.class) {
                    return candidate;
                }
            }
        }
        throw new IllegalArgumentException("Not a callback: " + callbackClass);
    }

    public static final class Builder<T> {

        private final Browser browser;
        private final List<T> callbacks = new ArrayList<>();

        private Builder(Browser browser) {
            this.browser = browser;
        }

        public Builder<T> add(T callback) {
            callbacks.add(callback);
            return this;
        }

        public DefaultCallbacks<T> build() {
            return new DefaultCallbacks<>(browser, callbacks);
        }
    }
}
