// Stand-in for the browser engine's API: tabbing left the page, forward or backward.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class DoneTabbing {

    private final Reason reason;

    public DoneTabbing(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        DONE_TABBING_NEXT,
        DONE_TABBING_PREV
    }
}
