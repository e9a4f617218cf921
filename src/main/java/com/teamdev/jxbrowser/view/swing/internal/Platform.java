package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.os.Environment;

import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;

/**
 * What the Java platform does with high-DPI displays.
 */
public final class Platform {

    private static final Platform INSTANCE = new Platform();

    private Platform() {
    }

    public static Platform getInstance() {
        return INSTANCE;
    }

    /**
     * Java 2D scales to the display on every OS since Java 9, and on macOS before.
     */
    public boolean isDpiAware() {
        return !Environment.isJre8() || Environment.isMac();
    }

    /**
     * An image that the toolkit draws from the 1x variant or the full-scale one, as the display
     * needs.
     */
    public Image createMultiResolutionImage(Image image1x, Image image) {
        return new BaseMultiResolutionImage(image1x, image);
    }
}
