/*
 * Asks in a two-button Swing option dialog, queued on the event dispatch thread, whether a form
 * should be submitted again, and reports the choice back through the action.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link BeforeFormRepostCallback} implementation.
 */
public final class DefaultBeforeFormRepostCallback extends DefaultCallback
        implements BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // Index order matters: showOptionDialog returns the position of the clicked option, so
            // 0 is repost and 1 is cancel.
            Object[] options = new Object[] {params.repostActionText(), params.cancelActionText()};
            int returnValue = showOptionDialog(widget(),
                                               params.message(),
                                               params.title(),
                                               OK_CANCEL_OPTION,
                                               PLAIN_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
            // Closing the dialog returns -1, which falls to cancel just as index 1 does; repost is
            // also the default button.
            if (returnValue == 0) {
                tell.repost();
            } else {
                tell.cancel();
            }
        });
    }
}
