/*
 * Carries data dragged out of a page to Swing as a Transferable. setData fills a flavor-to-value
 * map from the engine's drop data, adding only the parts that are non-empty. The Transferable
 * methods answer from that map alone, so a flavor is offered exactly when setData stored it.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The data dragged out of a page: its text, URL, HTML and files, each in its flavor.
 */
final class BrowserTransferable implements Transferable {

    /**
     * The URL flavor is whichever one the toolkit library reports, not a fixed standard flavor.
     */
    private final DataFlavor urlFlavor;
    /**
     * Insertion order is kept, so the flavors are listed as text, URL, HTML, then files.
     */
    private final Map<DataFlavor, Object> data = new LinkedHashMap<>();

    private BrowserTransferable(DataFlavor urlFlavor) {
        this.urlFlavor = urlFlavor;
    }

    static BrowserTransferable newInstance(ToolkitLibrary toolkitLibrary) {
        return new BrowserTransferable(toolkitLibrary.urlDataFlavor());
    }

    /**
     * Offers what the drop data holds; empty parts are not offered.
     */
    void setData(DropData dropData) {
        // Clearing first keeps flavors from an earlier drag out of a reused instance.
        data.clear();
        if (!dropData.getText().isEmpty()) {
            data.put(DataFlavor.stringFlavor, dropData.getText());
        }
        if (!dropData.getUrl().isEmpty()) {
            try {
                // new URL rejects text it cannot parse or whose protocol has no handler; in that
                // case the URL flavor is simply absent.
                data.put(urlFlavor, new URL(dropData.getUrl()));
            } catch (MalformedURLException e) {
                // Not a URL the toolkit can carry: only its text is offered.
            }
        }
        if (!dropData.getHtml().isEmpty()) {
            data.put(DataFlavor.allHtmlFlavor, dropData.getHtml());
        }
        if (!dropData.getFileNameList().isEmpty()) {
            // The file list flavor carries a List of File, one per dragged name, in the engine's
            // order.
            data.put(DataFlavor.javaFileListFlavor,
                     dropData.getFileNameList().stream().map(File::new).collect(Collectors.toList()));
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Empty before setData or when every part of the drop data was empty.
        return data.keySet().toArray(new DataFlavor[0]);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return data.containsKey(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Required by the Transferable contract for a flavor that isn't offered.
        if (!data.containsKey(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return data.get(flavor);
    }
}
