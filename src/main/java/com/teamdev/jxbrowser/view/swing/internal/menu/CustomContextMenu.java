/*
 * Shows a popup at the request's location with one entry per custom item of the page, each entry
 * selecting its item through the action; the action's close method is handed to the base menu.
 */
package com.teamdev.jxbrowser.view.swing.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback.Action;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback.Params;
import com.teamdev.jxbrowser.menu.ContextMenuItem;

import javax.swing.JComponent;

/**
 * The context menu of the items a page added; choosing one selects it.
 */
public final class CustomContextMenu extends ContextMenu {

    public CustomContextMenu(JComponent invoker, Params params, Action tell) {
        super(invoker, params.location(), tell::close);
        for (ContextMenuItem item : params.customContextMenuItems()) {
            // Each lambda captures its own loop variable, so an entry reports exactly the item
            // whose text it shows.
            addItem(item.text(), () -> tell.selectCustomMenuItem(item));
        }
    }
}
