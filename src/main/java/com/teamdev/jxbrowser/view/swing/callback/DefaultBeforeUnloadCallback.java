/*
 * Asks in a two-button Swing option dialog, queued on the event dispatch thread, whether the user
 * leaves or stays on the page, and reports the answer through the action.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link BeforeUnloadCallback} implementation.
 */
public final class DefaultBeforeUnloadCallback extends DefaultCallback implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // Leave sits at index 0 and is the default button; stay is at index 1.
            Object[] options = new Object[] {params.leaveActionText(), params.stayActionText()};
            int returnValue = showOptionDialog(widget(),
                                               params.message(),
                                               params.title(),
                                               OK_CANCEL_OPTION,
                                               PLAIN_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
            // Only a click on leave returns 0; clicking stay (1) or closing the dialog (-1) keeps
            // the page.
            if (returnValue == 0) {
                tell.leave();
            } else {
                tell.stay();
            }
        });
    }
}
