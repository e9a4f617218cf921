/*
 * Lets the user pick files for a page in a Swing file chooser on the event thread. The chooser is
 * limited to the extensions the page accepts and allows more than one file. The selected files are
 * passed back as paths, and a cancelled dialog is reported as a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.swing.internal.FileChooser;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JFileChooser.APPROVE_OPTION;

/**
 * The default {@link OpenFilesCallback} implementation.
 */
public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

    public DefaultOpenFilesCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // The chooser applies the extension filter only when the list is non-empty; an empty
            // list leaves all files selectable.
            FileChooser fileChooser =
                    new FileChooser(params.filterDescription(), params.acceptableExtensions());
            // Without multi-selection the chooser returns a single file, and getSelectedFiles can
            // come back empty.
            fileChooser.setMultiSelectionEnabled(true);
            // Every chosen file is opened; any result other than APPROVE_OPTION cancels.
            if (fileChooser.showOpenDialog(widget()) == APPROVE_OPTION) {
                // Keeps the chooser's order of files, turning each File into a Path.
                tell.open(Arrays.stream(fileChooser.getSelectedFiles())
                                .map(File::toPath)
                                .toArray(Path[]::new));
            } else {
                tell.cancel();
            }
        });
    }
}
