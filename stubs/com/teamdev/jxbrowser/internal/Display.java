// Stand-in for the browser engine's API: a display, by its id and scale factor.
package com.teamdev.jxbrowser.internal;

public final class Display {

    private final String id;
    private final double scaleFactor;

    public Display(String id, double scaleFactor) {
        this.id = id;
        this.scaleFactor = scaleFactor;
    }

    public static Display primaryDisplay(ToolkitLibrary toolkitLibrary) {
        String id = toolkitLibrary.getPrimaryDisplayId();
        return new Display(id, toolkitLibrary.getScaleFactorForDisplay(id));
    }

    public String id() {
        return id;
    }

    public double scaleFactor() {
        return scaleFactor;
    }
}
