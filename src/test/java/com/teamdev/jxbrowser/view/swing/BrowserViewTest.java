/*
 * Checks which child BrowserView.newInstance puts into the view for each kind of browser and
 * rendering mode, and that it registers a default alert callback. An off-screen engine browser
 * gets a Graphics2dRenderWidget. Hardware acceleration gets a WindowedWidget when os.name reads
 * Linux, and an IllegalStateException when it reads SunOS. A browser of another implementation
 * gets a view with no child. Tests that change os.name rely on the after-each hook to put back the
 * value read when the test instance was made.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Callbacks;
import com.teamdev.jxbrowser.view.swing.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swing.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.WindowedWidget;

import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.teamdev.jxbrowser.engine.RenderingMode.HARDWARE_ACCELERATED;
import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.view.swing.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class BrowserViewTest {

    /**
     * Read when the test instance is made, before any test overrides the property, so restoreOs
     * can put the real value back.
     */
    private final String osName = System.getProperty("os.name");

    @AfterEach
    void restoreOs() {
        System.setProperty("os.name", osName);
    }

    @Test
    void embedsOffScreenBrowserAndReleasesItOnClose() {
        BrowserImpl browser = newBrowser(OFF_SCREEN);
        BrowserView view = BrowserView.newInstance(browser);
        // The child may appear after newInstance returns, so the test polls for it instead of
        // asserting at once.
        await(() -> view.getComponentCount() == 1);
        assertInstanceOf(Graphics2dRenderWidget.class, view.getComponent(0));
        assertInstanceOf(DefaultAlertCallback.class, browser.get(AlertCallback.class));

        // Closing the browser must take the widget out of the view and unregister the alert
        // callback, so get then returns null.
        browser.close();
        await(() -> view.getComponentCount() == 0);
        assertNull(browser.get(AlertCallback.class));
    }

    @Test
    void hardwareAcceleratedOnLinuxGetsWindowedWidget() {
        BrowserImpl browser = newBrowser(HARDWARE_ACCELERATED);
        // Set after the browser is built but before the view, so the faked system only affects the
        // view's choice of widget.
        System.setProperty("os.name", "Linux");
        BrowserView view = BrowserView.newInstance(browser);
        await(() -> view.getComponentCount() == 1);
        assertInstanceOf(WindowedWidget.class, view.getComponent(0));
    }

    @Test
    void hardwareAcceleratedOnOtherSystemIsUnsupported() {
        BrowserImpl browser = newBrowser(HARDWARE_ACCELERATED);
        System.setProperty("os.name", "SunOS");
        // The failure comes from newInstance itself, so no view is returned at all.
        assertThrows(IllegalStateException.class, () -> BrowserView.newInstance(browser));
    }

    @Test
    void otherBrowserGetsViewWithoutWidget() {
        PlainBrowser browser = new PlainBrowser();
        BrowserView view = BrowserView.newInstance(browser);
        // No widget is expected to arrive, so the count is read once on the event dispatch thread
        // and must stay 0.
        assertEquals(0, onEdt(view::getComponentCount));
        assertInstanceOf(DefaultAlertCallback.class, browser.get(AlertCallback.class));
        // Drag and drop is reported disabled for a browser that is not the engine's.
        assertEquals(false, view.dragAndDrop().isEnabled());
    }

    @Test
    void nullBrowserThrows() {
        assertThrows(NullPointerException.class, () -> BrowserView.newInstance(null));
    }

    /**
     * A browser of another implementation than the engine's.
     */
    private static final class PlainBrowser implements Browser {

        /**
         * Keeps the callbacks BrowserView sets, so the test can read them back through get.
         */
        private final Callbacks callbacks = new Callbacks();

        @Override
        public <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer) {
            // A subscription that does nothing, since these tests never fire events on this
            // browser.
            return () -> {
            };
        }

        @Override
        public <C extends BrowserCallback> void set(Class<C> callbackClass, C callback) {
            callbacks.set(callbackClass, callback);
        }

        @Override
        public <C extends BrowserCallback> C get(Class<C> callbackClass) {
            return callbacks.get(callbackClass);
        }

        @Override
        public <C extends BrowserCallback> void remove(Class<C> callbackClass) {
            callbacks.remove(callbackClass);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isClosed() {
            return false;
        }
    }
}
