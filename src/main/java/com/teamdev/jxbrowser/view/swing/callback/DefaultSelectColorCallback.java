/*
 * Opens a Swing color chooser, queued on the event dispatch thread and preset to the request's
 * default color, and answers with the picked color converted back to the browser's color type, or
 * with a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.view.swing.internal.ToolkitConverters.toColor;
import static com.teamdev.jxbrowser.view.swing.internal.ToolkitConverters.toProtoColor;
import static javax.swing.JColorChooser.showDialog;

/**
 * The default JxBrowser implementation of the {@link SelectColorCallback}.
 *
 * <p>The default implementation uses Swing {@link javax.swing.JColorChooser}.
 */
public final class DefaultSelectColorCallback extends DefaultCallback implements SelectColorCallback {

    public DefaultSelectColorCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // A null title is passed; showDialog returns null when the user cancels or closes the
            // chooser, which maps to cancel below.
            Color color = showDialog(widget(),
                                     null,
                                     toColor(params.defaultColor()));
            if (color != null) {
                tell.select(toProtoColor(color));
            } else {
                tell.cancel();
            }
        });
    }
}
