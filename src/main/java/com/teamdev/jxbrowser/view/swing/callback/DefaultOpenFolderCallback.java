/*
 * Lets the user pick one directory with a plain JFileChooser, queued on the event dispatch thread,
 * and answers with its path or a cancel; the request params are not read.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import static javax.swing.JFileChooser.APPROVE_OPTION;
import static javax.swing.JFileChooser.DIRECTORIES_ONLY;

/**
 * The default {@link OpenFolderCallback} implementation.
 */
public final class DefaultOpenFolderCallback extends DefaultCallback implements OpenFolderCallback {

    public DefaultOpenFolderCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            JFileChooser fileChooser = new JFileChooser();
            // In directory-only mode just folders can be selected, so getSelectedFile names a
            // folder.
            fileChooser.setFileSelectionMode(DIRECTORIES_ONLY);
            if (fileChooser.showOpenDialog(widget()) == APPROVE_OPTION) {
                tell.open(fileChooser.getSelectedFile()
                                     .toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
