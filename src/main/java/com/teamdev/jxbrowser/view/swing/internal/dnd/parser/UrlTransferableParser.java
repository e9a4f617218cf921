package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Reads a dragged URL, in the flavor that the toolkit library names for URLs.
 */
public final class UrlTransferableParser extends FlavorTransferableParser {

    public UrlTransferableParser(ToolkitLibrary toolkitLibrary) {
        super(toolkitLibrary.urlDataFlavor(), "text/uri-list");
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
    void set(DropData.Builder builder, Object url) {
        builder.setUrl(url.toString());
    }
}
