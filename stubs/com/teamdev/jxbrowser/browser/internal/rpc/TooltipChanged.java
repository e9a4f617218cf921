// Stand-in for the browser engine's API: the page's tooltip text changed; empty hides it.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class TooltipChanged {

    private final String tooltipText;

    public TooltipChanged(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public String getTooltipText() {
        return tooltipText;
    }
}
