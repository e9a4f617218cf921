package com.teamdev.jxbrowser.view.swing.internal.menu;

import com.teamdev.jxbrowser.ui.Point;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu at a point of the view that answers once: with the chosen item's action, or
 * with {@code onDismiss} when it closes without a choice.
 */
abstract class ContextMenu {

    private final JComponent invoker;
    private final Point location;
    private final JPopupMenu popupMenu = new JPopupMenu();
    private boolean chosen;

    ContextMenu(JComponent invoker, Point location, Runnable onDismiss) {
        this.invoker = invoker;
        this.location = location;
        popupMenu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // A chosen item's action runs after the menu hides, so the check waits for it.
                SwingUtilities.invokeLater(() -> answerOnce(onDismiss));
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    final void addItem(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> answerOnce(action));
        popupMenu.add(item);
    }

    private void answerOnce(Runnable answer) {
        if (!chosen) {
            chosen = true;
            answer.run();
        }
    }

    final void addSeparator() {
        popupMenu.addSeparator();
    }

    public void show() {
        SwingUtilities.invokeLater(() -> popupMenu.show(invoker, location.x(), location.y()));
    }
}
