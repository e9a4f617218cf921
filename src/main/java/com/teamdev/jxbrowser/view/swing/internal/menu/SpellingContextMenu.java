package com.teamdev.jxbrowser.view.swing.internal.menu;

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback.Action;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback.Params;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;

import javax.swing.JComponent;

/**
 * The context menu of a misspelled word: the dictionary's suggestions, each replacing the word,
 * and an item that adds the word to the dictionary.
 */
public final class SpellingContextMenu extends ContextMenu {

    public SpellingContextMenu(JComponent invoker, Params params, Action tell) {
        super(invoker, params.location(), tell::close);
        SpellCheckMenu menu = params.spellCheckMenu();
        for (String suggestion : menu.dictionarySuggestions()) {
            addItem(suggestion, () -> tell.replaceMisspelledWord(suggestion));
        }
        if (!menu.dictionarySuggestions().isEmpty()) {
            addSeparator();
        }
        addItem(menu.addToDictionaryMenuItemText(),
                () -> tell.addWordToDictionary(menu.misspelledWord()));
    }
}
