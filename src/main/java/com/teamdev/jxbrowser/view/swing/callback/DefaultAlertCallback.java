/*
 * Shows the alert message as a single-button Swing option dialog, queued on the event dispatch
 * thread, and acknowledges the alert afterwards.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link AlertCallback} implementation.
 */
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    public DefaultAlertCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params param, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // Passing a custom options array makes the dialog show only this one button, despite
            // OK_CANCEL_OPTION.
            Object[] options = new Object[] {param.okActionText()};
            showOptionDialog(widget(),
                             param.message(),
                             param.title(),
                             OK_CANCEL_OPTION,
                             PLAIN_MESSAGE,
                             null,
                             options,
                             options[0]);
            // The dialog result is ignored: clicking the button and closing the window both end in
            // ok.
            tell.ok();
        });
    }
}
