package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.logging.Logger;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Optional;

/**
 * Reads one kind of dragged data out of a {@link Transferable}, when it offers that kind.
 */
public interface TransferableParser {

    boolean canParse(Transferable transferable);

    /**
     * Adds the data of this parser's kind to the drop data.
     */
    void parse(Transferable transferable, DropData.Builder builder);

    /**
     * Tells in the metadata that the transferable holds data of this parser's kind.
     */
    void parse(Transferable transferable, DropMetadata.Builder builder);

    /**
     * The data of the flavor, or empty when the transferable does not offer it or fails to give
     * it.
     */
    static Optional<Object> read(Transferable transferable, DataFlavor flavor) {
        if (!transferable.isDataFlavorSupported(flavor)) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(transferable.getTransferData(flavor));
        } catch (UnsupportedFlavorException | IOException e) {
            Logger.error("Failed to read the dragged " + flavor.getMimeType(), e);
            return Optional.empty();
        }
    }
}
