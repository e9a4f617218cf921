/*
 * Answers a download start by opening a modal save dialog on the Swing event thread, prefilled
 * with the download's suggested file name, and reports back either the chosen path or a cancel
 * through the given action.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swing.internal.FileDialogFactory;

import java.awt.FileDialog;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows a `FileDialog` when a file is being downloaded.
 */
public final class DefaultStartDownloadCallback extends DefaultCallback implements StartDownloadCallback {

    public DefaultStartDownloadCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog is deferred to the event thread, so on returns before the user answers and
        // tell is called later from that thread.
        SwingUtilities.invokeLater(() -> {
            FileDialog dialog = FileDialogFactory.newFileDialog(widget());
            dialog.setMode(FileDialog.SAVE);
            dialog.setFile(params.download().target().suggestedFileName());
            dialog.setMultipleMode(false);
            dialog.setModal(true);
            dialog.setVisible(true);
            // A dismissed dialog leaves the file null, which cancels the download.
            if (dialog.getFile() != null && dialog.getDirectory() != null) {
                Path path = Paths.get(dialog.getDirectory(), dialog.getFile());
                tell.download(path);
            } else {
                tell.cancel();
            }
        });
    }
}
