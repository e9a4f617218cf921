package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Reads dragged HTML.
 */
public final class HtmlTransferableParser implements TransferableParser {

    @Override
    public boolean canParse(Transferable transferable) {
        return transferable.isDataFlavorSupported(DataFlavor.allHtmlFlavor);
    }

    @Override
    public void parse(Transferable transferable, DropData.Builder builder) {
        TransferableParser.read(transferable, DataFlavor.allHtmlFlavor)
                          .ifPresent(html -> builder.setHtml((String) html));
    }

    @Override
    public void parse(Transferable transferable, DropMetadata.Builder builder) {
        if (canParse(transferable)) {
            builder.addMimeType("text/html");
        }
    }
}
