// Stand-in for the browser engine's API: a value computed once on first get; it may be null.
package com.teamdev.jxbrowser.internal;

import java.util.Optional;
import java.util.function.Supplier;

public final class Lazy<T> {

    private final Supplier<T> supplier;
    private boolean computed;
    private T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (!computed) {
            value = supplier.get();
            computed = true;
        }
        return value;
    }

    /**
     * The value when it has been computed already, without computing it.
     */
    public synchronized Optional<T> maybeGet() {
        return Optional.ofNullable(value);
    }
}
