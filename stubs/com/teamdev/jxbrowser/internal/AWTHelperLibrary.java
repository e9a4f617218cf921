// Stand-in for the browser engine's native AWT helper library: gives each window a stable,
// non-zero handle, as the native library gives its native window handle.
package com.teamdev.jxbrowser.internal;

import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public final class AWTHelperLibrary {

    private static final AWTHelperLibrary INSTANCE = new AWTHelperLibrary();
    private static final Map<Window, Long> handles = new WeakHashMap<>();
    private static long lastHandle;

    private AWTHelperLibrary() {
    }

    public static AWTHelperLibrary getInstance(File chromiumDir) {
        return INSTANCE;
    }

    public long getWindowHandle(Window window) {
        synchronized (handles) {
            return handles.computeIfAbsent(window, w -> ++lastHandle);
        }
    }

    static Window windowOf(long handle) {
        synchronized (handles) {
            for (Map.Entry<Window, Long> entry : handles.entrySet()) {
                if (entry.getValue() == handle) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }
}
