package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Reads a dragged URL, in the flavor that the toolkit library names for URLs.
 */
public final class UrlTransferableParser implements TransferableParser {

    private final DataFlavor urlFlavor;

    public UrlTransferableParser(ToolkitLibrary toolkitLibrary) {
        urlFlavor = toolkitLibrary.urlDataFlavor();
    }

    /**
     * Whether the text is a URL: it names a known protocol and is a valid URI.
     */
    public static boolean isDataFormat(String text) {
        try {
            new URL(text).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    @Override
    public boolean canParse(Transferable transferable) {
        return transferable.isDataFlavorSupported(urlFlavor);
    }

    @Override
    public void parse(Transferable transferable, DropData.Builder builder) {
        TransferableParser.read(transferable, urlFlavor)
                          .ifPresent(url -> builder.setUrl(url.toString()));
    }

    @Override
    public void parse(Transferable transferable, DropMetadata.Builder builder) {
        if (canParse(transferable)) {
            builder.addMimeType("text/uri-list");
        }
    }
}
