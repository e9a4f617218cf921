// Stand-in for the browser engine's API: reads system properties.
package com.teamdev.jxbrowser.internal;

public final class SystemProperties {

    private SystemProperties() {
    }

    public static boolean hasProperty(String name) {
        return System.getProperty(name) != null;
    }
}
