/*
 * Asks for a PDF save location through an AWT FileDialog in save mode, queued on the event
 * dispatch thread and prefilled from the suggested file name, and answers with the chosen path or
 * a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.view.swing.internal.FileDialogFactory.newFileDialog;

/**
 * The default {@link SaveAsPdfCallback} implementation that uses an AWT
 * {@link java.awt.FileDialog} to select the PDF save path.
 */
public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {

    public DefaultSaveAsPdfCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // File splits the suggested name: for example, docs/report.pdf gives the name
            // report.pdf and the directory docs, while a bare name has no parent.
            File targetFile = new File(params.suggestedFileName());
            FileDialog dialog = newFileDialog(widget());
            dialog.setFile(targetFile.getName());
            dialog.setDirectory(targetFile.getParent());
            dialog.setMode(FileDialog.SAVE);
            dialog.setLocationRelativeTo(widget());
            dialog.setVisible(true);
            // An empty array means no file was chosen, so the request is cancelled; otherwise only
            // the first file is used.
            File[] files = dialog.getFiles();
            if (files.length != 0) {
                tell.save(files[0].toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
