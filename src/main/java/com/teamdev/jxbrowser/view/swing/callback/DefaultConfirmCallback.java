/*
 * Asks the user to confirm a page's request in a modal OK/Cancel dialog. on returns at once, and
 * the dialog runs later on the Swing event thread. Its buttons carry the labels the page supplies,
 * and the answer goes back through exactly one of tell.ok or tell.cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link ConfirmCallback} implementation.
 */
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    /**
     * The parent is the component that widget() returns, which owns the dialog.
     */
    public DefaultConfirmCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        // The dialog must be built on the event thread, so the answer arrives only after on has
        // returned.
        SwingUtilities.invokeLater(() -> {
            // The buttons show the page's own texts, and passing options[0] as the initial value
            // makes OK the default button.
            Object[] options = new Object[] {params.okActionText(), params.cancelActionText()};
            int returnValue = showOptionDialog(widget(),
                                               params.message(),
                                               params.title(),
                                               OK_CANCEL_OPTION,
                                               PLAIN_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
            // Only the OK option at index 0 confirms. Cancel or closing the dialog (-1) cancels.
            if (returnValue == 0) {
                tell.ok();
            } else {
                tell.cancel();
            }
        });
    }
}
