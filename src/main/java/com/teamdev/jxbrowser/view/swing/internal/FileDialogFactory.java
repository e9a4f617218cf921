package com.teamdev.jxbrowser.view.swing.internal;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Creates AWT file dialogs owned by a component's window.
 */
public final class FileDialogFactory {

    private FileDialogFactory() {
    }

    /**
     * A dialog owned by the component's frame or dialog, or by no window when it has neither.
     */
    public static FileDialog newFileDialog(Component component) {
        Window window = component instanceof Window
                        ? (Window) component : SwingUtilities.getWindowAncestor(component);
        if (window instanceof Dialog) {
            return new FileDialog((Dialog) window);
        }
        return new FileDialog(window instanceof Frame ? (Frame) window : null);
    }
}
