// Stand-in for the browser engine's API: a bitmap and the toolkit image made from it once.
package com.teamdev.jxbrowser.view.graphics;

import com.teamdev.jxbrowser.ui.Bitmap;

public abstract class BitmapImage<T> {

    private final Bitmap bitmap;
    private T toolkitImage;

    protected BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected abstract T createImage();

    public Bitmap bitmap() {
        return bitmap;
    }

    public synchronized T toolkitImage() {
        if (toolkitImage == null) {
            toolkitImage = createImage();
        }
        return toolkitImage;
    }
}
