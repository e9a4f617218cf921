// Stand-in for the browser engine's API: tells the operating system and Java version from the
// os.name and java.version system properties, read on each call.
package com.teamdev.jxbrowser.os;

public final class Environment {

    private Environment() {
    }

    private static String osName() {
        return System.getProperty("os.name", "").toLowerCase();
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    public static boolean isJre8() {
        return System.getProperty("java.version", "").startsWith("1.8");
    }
}
