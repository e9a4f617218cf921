/*
 * Reads dragged HTML as a String and stores it as the drop data's HTML.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;

import java.awt.datatransfer.DataFlavor;

/**
 * Reads dragged HTML.
 */
public final class HtmlTransferableParser extends FlavorTransferableParser {

    public HtmlTransferableParser() {
        // allHtmlFlavor hands its data back as a String, which set casts.
        super(DataFlavor.allHtmlFlavor, "text/html");
    }

    @Override
    void set(DropData.Builder builder, Object html) {
        builder.setHtml((String) html);
    }
}
