/*
 * Reads dragged files from the standard file list flavor. Each file's path goes into either the
 * drop data or the metadata, and both parse methods share one reader.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd.parser;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reads dragged files as their paths.
 */
public final class FileTransferableParser implements TransferableParser {

    @Override
    public boolean canParse(Transferable transferable) {
        return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    @Override
    public void parse(Transferable transferable, DropData.Builder builder) {
        // The drop data and the metadata both receive the full path of every file.
        forEachPath(transferable, builder::addFileName);
    }

    @Override
    public void parse(Transferable transferable, DropMetadata.Builder builder) {
        forEachPath(transferable, builder::addFileName);
    }

    private static void forEachPath(Transferable transferable, Consumer<String> consumer) {
        // read yields nothing when the flavor is missing or fails, and then no file is added. Each
        // list element is cast to File, so any other element type throws ClassCastException.
        TransferableParser.read(transferable, DataFlavor.javaFileListFlavor)
                          .ifPresent(files -> ((List<?>) files)
                                  .forEach(file -> consumer.accept(((File) file).getPath())));
    }
}
