// Stand-in for the browser engine's API: the engine's logger, writing to standard error.
package com.teamdev.jxbrowser.logging;

public final class Logger {

    private Logger() {
    }

    public static void debug(String message) {
        System.err.println("[DEBUG] " + message);
    }

    public static void error(String message, Throwable error) {
        System.err.println("[ERROR] " + message + ": " + error);
    }
}
