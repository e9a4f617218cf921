// Stand-in for the browser engine's API: an image of BGRA pixels, four bytes a pixel.
package com.teamdev.jxbrowser.ui;

public final class Bitmap {

    private final Size size;
    private final byte[] pixels;

    public Bitmap(Size size, byte[] pixels) {
        this.size = size;
        this.pixels = pixels;
    }

    public Size size() {
        return size;
    }

    public byte[] pixels() {
        return pixels;
    }
}
