package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Reads dragged plain text.
 */
public final class TextTransferableParser implements TransferableParser {

    @Override
    public boolean canParse(Transferable transferable) {
        return transferable.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    @Override
    public void parse(Transferable transferable, DropData.Builder builder) {
        TransferableParser.read(transferable, DataFlavor.stringFlavor)
                          .ifPresent(text -> builder.setText((String) text));
    }

    @Override
    public void parse(Transferable transferable, DropMetadata.Builder builder) {
        if (canParse(transferable)) {
            builder.addMimeType("text/plain");
        }
    }
}
