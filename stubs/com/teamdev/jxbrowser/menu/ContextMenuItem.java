// Stand-in for the browser engine's API: an item that a page adds to its context menu.
package com.teamdev.jxbrowser.menu;

public final class ContextMenuItem {

    private final String text;

    public ContextMenuItem(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
