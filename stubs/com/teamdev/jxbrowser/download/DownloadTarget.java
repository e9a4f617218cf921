// Stand-in for the browser engine's API: where a download goes, as the page suggests it.
package com.teamdev.jxbrowser.download;

public final class DownloadTarget {

    private final String suggestedFileName;

    public DownloadTarget(String suggestedFileName) {
        this.suggestedFileName = suggestedFileName;
    }

    public String suggestedFileName() {
        return suggestedFileName;
    }
}
