// Stand-in for the browser engine's API: the callback the engine calls when it asks the view to show a context menu.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;

public interface ShowContextMenuCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final Point location;
        private final SpellCheckMenu spellCheckMenu;
        private final List<ContextMenuItem> customContextMenuItems;

        public Params(Point location, SpellCheckMenu spellCheckMenu, List<ContextMenuItem> customContextMenuItems) {
            this.location = location;
            this.spellCheckMenu = spellCheckMenu;
            this.customContextMenuItems = customContextMenuItems;
        }

        public Point location() {
            return location;
        }

        public SpellCheckMenu spellCheckMenu() {
            return spellCheckMenu;
        }

        public List<ContextMenuItem> customContextMenuItems() {
            return customContextMenuItems;
        }
    }

    final class Action extends RecordedAction {

        public void close() {
            answer("close", null);
        }

        public void replaceMisspelledWord(String value) {
            answer("replaceMisspelledWord", value);
        }

        public void addWordToDictionary(String value) {
            answer("addWordToDictionary", value);
        }

        public void selectCustomMenuItem(ContextMenuItem value) {
            answer("selectCustomMenuItem", value);
        }
    }
}
