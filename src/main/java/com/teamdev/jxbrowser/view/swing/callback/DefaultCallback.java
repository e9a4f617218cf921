package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.view.WidgetHolder;

import javax.swing.JComponent;

/**
 * Base class for callbacks that use a Swing {@link JComponent} as the parent for interactions.
 */
abstract class DefaultCallback extends WidgetHolder<JComponent> {

    /**
     * Subclasses use widget() as the owner of the dialogs and menus they show.
     */
    protected DefaultCallback(JComponent parent) {
        super(parent);
    }
}
