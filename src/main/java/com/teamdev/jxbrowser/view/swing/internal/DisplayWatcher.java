package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Watches the display with whom the browser window is currently associated.
 */
final class DisplayWatcher {

    private final WindowListener windowListener;
    private final Observer observer;
    private final ToolkitLibrary toolkitLibrary;
    private final AWTHelperLibrary awtHelperLibrary;

    private Display display;
    private long windowHandle;

    DisplayWatcher(ToolkitLibrary toolkitLibrary,
                   AWTHelperLibrary awtHelperLibrary,
                   Observer observer) {
        this.toolkitLibrary = toolkitLibrary;
        this.awtHelperLibrary = awtHelperLibrary;
        this.observer = observer;
        this.windowListener = new WindowListener();
    }

    /**
     * The observer is notified only when the display id differs from the last one seen.
     */
    private void updateDisplay() {
        String displayId = toolkitLibrary.getDisplayIdForWindow(windowHandle);
        if (isDisplayChanged(displayId)) {
            display = new Display(displayId, getScaleFactor(displayId));
            observer.onDisplayChanged(display);
        }
    }

    /**
     * True when no display is known yet, so the first update always notifies.
     */
    private boolean isDisplayChanged(String newDisplayId) {
        return display == null || !display.id().equals(newDisplayId);
    }

    /**
     * Does nothing on Linux or for a null window. In headless mode the handle keeps its previous
     * value, which is zero until set.
     */
    void attach(Window window) {
        if (Environment.isLinux()) {
            return;
        }
        if (window != null) {
            window.addComponentListener(windowListener);
            // In headless mode the window handle is not obtained from the window
            if (!SystemProperties.hasProperty("jxbrowser.desktop.headless.on")) {
                windowHandle = awtHelperLibrary.getWindowHandle(window);
            }
            updateDisplay();
        }
    }

    /**
     * Only the listener is removed; the last display and window handle stay as they are.
     */
    void detach(Window window) {
        if (Environment.isLinux()) {
            return;
        }
        if (window != null) {
            window.removeComponentListener(windowListener);
        }
    }

    /**
     * Returns scale factor of the specified display.
     */
    private double getScaleFactor(String displayId) {
        // A parseable value of this property replaces the display's factor, so "2" gives 2.0 on
        // every display. An unparseable value falls back to the display's own factor.
        String property = System.getProperty("jxbrowser.force.device.scale.factor");
        if (property != null) {
            try {
                return Double.parseDouble(property);
            } catch (NumberFormatException ignored) {
                // If we get wrong number just use the display scale factor
            }
        }
        return toolkitLibrary.getScaleFactorForDisplay(displayId);
    }

    /**
     * Each resize or move looks the display up again, but only a changed id reaches the observer.
     */
    private class WindowListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            updateDisplay();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
            updateDisplay();
        }
    }

    public interface Observer {

        /**
         * Notifies observer that display has been changed.
         */
        void onDisplayChanged(Display display);
    }
}
