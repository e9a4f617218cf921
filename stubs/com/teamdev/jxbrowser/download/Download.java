// Stand-in for the browser engine's API: a download about to start.
package com.teamdev.jxbrowser.download;

public final class Download {

    private final DownloadTarget target;

    public Download(DownloadTarget target) {
        this.target = target;
    }

    public DownloadTarget target() {
        return target;
    }
}
