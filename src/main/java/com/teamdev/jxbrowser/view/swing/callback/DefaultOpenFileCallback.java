/*
 * Lets the user pick one file through the internal FileChooser, filtered by the description and
 * extensions the request supplies, and answers with its path or a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.swing.internal.FileChooser;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JFileChooser.APPROVE_OPTION;

/**
 * The default {@link OpenFileCallback} implementation.
 */
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            FileChooser fileChooser =
                    new FileChooser(params.filterDescription(), params.acceptableExtensions());
            // Any result other than APPROVE_OPTION, including a closed dialog or an error, cancels
            // the request.
            if (fileChooser.showOpenDialog(widget()) == APPROVE_OPTION) {
                tell.open(fileChooser.selectedFile()
                                     .toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
