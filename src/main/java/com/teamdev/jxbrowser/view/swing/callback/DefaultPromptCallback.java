/*
 * Prompts for a line of text in a Swing option dialog queued on the event dispatch thread, and
 * returns the typed text or a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link PromptCallback} implementation.
 */
public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    public DefaultPromptCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params param, Action tell) {
        SwingUtilities.invokeLater(() -> {
            JTextField inputText = new JTextField(param.text());
            // JOptionPane lays out an array message as stacked components, so the label appears
            // above the text field, which starts with the request's default text.
            Object[] components = new Object[] {new JLabel(param.message()), inputText};
            Object[] options = new Object[] {param.okActionText(), param.cancelActionText()};
            int returnValue = showOptionDialog(widget(),
                                               components,
                                               param.title(),
                                               OK_CANCEL_OPTION,
                                               PLAIN_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
            // Index 0 is the OK option, and the field's text is read as it stands, so an empty
            // field yields ok with an empty string; the cancel button or closing the dialog (-1)
            // cancels.
            if (returnValue == 0) {
                tell.ok(inputText.getText());
            } else {
                tell.cancel();
            }
        });
    }
}
