// Stand-in for the browser engine's API: the spelling part of a context menu: the misspelled
// word (empty when none), the dictionary's suggestions and the add-to-dictionary item's text.
package com.teamdev.jxbrowser.menu;

import java.util.List;

public final class SpellCheckMenu {

    private final String misspelledWord;
    private final List<String> dictionarySuggestions;
    private final String addToDictionaryMenuItemText;

    public SpellCheckMenu(String misspelledWord, List<String> dictionarySuggestions,
                          String addToDictionaryMenuItemText) {
        this.misspelledWord = misspelledWord;
        this.dictionarySuggestions = dictionarySuggestions;
        this.addToDictionaryMenuItemText = addToDictionaryMenuItemText;
    }

    public String misspelledWord() {
        return misspelledWord;
    }

    public List<String> dictionarySuggestions() {
        return dictionarySuggestions;
    }

    public String addToDictionaryMenuItemText() {
        return addToDictionaryMenuItemText;
    }
}
