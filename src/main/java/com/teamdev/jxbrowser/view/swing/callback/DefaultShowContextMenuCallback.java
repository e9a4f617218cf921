/*
 * Picks which context menu to show: a spelling menu when there is a misspelled word, otherwise a
 * menu of custom items, otherwise none.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swing.internal.menu.CustomContextMenu;
import com.teamdev.jxbrowser.view.swing.internal.menu.SpellingContextMenu;

import javax.swing.JComponent;

/**
 * The default {@link ShowContextMenuCallback} implementation.
 */
public final class DefaultShowContextMenuCallback extends DefaultCallback
        implements ShowContextMenuCallback {

    public DefaultShowContextMenuCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        // Unlike the dialog callbacks, nothing is queued here. The spelling menu wins even when
        // custom items exist, and when neither is present the request is closed without showing
        // anything.
        if (!params.spellCheckMenu()
                   .misspelledWord()
                   .isEmpty()) {
            new SpellingContextMenu(widget(), params, tell).show();
        } else if (!params.customContextMenuItems()
                          .isEmpty()) {
            new CustomContextMenu(widget(), params, tell).show();
        } else {
            tell.close();
        }
    }
}
