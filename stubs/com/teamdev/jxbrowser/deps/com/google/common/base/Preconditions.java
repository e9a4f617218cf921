// Stand-in for the browser engine's repackaged Guava: hands on to Guava's Preconditions.
package com.teamdev.jxbrowser.deps.com.google.common.base;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }
}
