/*
 * Reads dragged plain text as a String and stores it as the drop data's text.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;

import java.awt.datatransfer.DataFlavor;

/**
 * Reads dragged plain text.
 */
public final class TextTransferableParser extends FlavorTransferableParser {

    public TextTransferableParser() {
        // stringFlavor hands its data back as a String, which set casts.
        super(DataFlavor.stringFlavor, "text/plain");
    }

    @Override
    void set(DropData.Builder builder, Object text) {
        builder.setText((String) text);
    }
}
