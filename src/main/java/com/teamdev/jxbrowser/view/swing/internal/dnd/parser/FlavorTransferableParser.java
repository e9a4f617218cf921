/*
 * Base for parsers tied to a single DataFlavor paired with a MIME type. Subclasses supply only
 * set, which stores the value read. canParse checks the flavor, the drop-data parse reads and
 * stores the value, and the metadata parse records the MIME type.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Reads the data of one flavor, which the metadata names by its MIME type.
 */
abstract class FlavorTransferableParser implements TransferableParser {

    /**
     * The flavor is what is looked up in the Transferable; mimeType is what the metadata records
     * in its place.
     */
    private final DataFlavor flavor;
    private final String mimeType;

    FlavorTransferableParser(DataFlavor flavor, String mimeType) {
        this.flavor = flavor;
        this.mimeType = mimeType;
    }

    /**
     * Puts the flavor's data into the drop data.
     */
    abstract void set(DropData.Builder builder, Object data);

    @Override
    public boolean canParse(Transferable transferable) {
        return transferable.isDataFlavorSupported(flavor);
    }

    @Override
    public void parse(Transferable transferable, DropData.Builder builder) {
        // When read comes back empty, set is never called and the builder is left unchanged.
        TransferableParser.read(transferable, flavor).ifPresent(data -> set(builder, data));
    }

    @Override
    public void parse(Transferable transferable, DropMetadata.Builder builder) {
        // The data itself is not read here; only its presence is recorded.
        if (canParse(transferable)) {
            builder.addMimeType(mimeType);
        }
    }
}
