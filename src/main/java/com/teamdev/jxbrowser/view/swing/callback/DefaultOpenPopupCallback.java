/*
 * Opens each popup browser in a new Swing frame placed and sized by the bounds the page asks for.
 * The frame and the popup browser close each other: closing the window closes the browser, and the
 * browser's BrowserClosed event disposes the frame. tell.proceed is called only once the frame is
 * shown.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The default {@link OpenPopupCallback} implementation: shows the popup browser in a new frame.
 */
public final class DefaultOpenPopupCallback implements OpenPopupCallback {

    @Override
    public void on(Params params, Action tell) {
        // Read on the calling thread; the lambda below captures it for both the view and the two
        // close handlers.
        Browser popupBrowser = params.popupBrowser();
        SwingUtilities.invokeLater(() -> {
            BrowserView view = BrowserView.newInstance(popupBrowser);
            JFrame frame = new JFrame();
            // Disposing on close frees the frame's resources; the listener added below also closes
            // the browser.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(view, BorderLayout.CENTER);
            // Closing the frame closes the popup browser, and the browser closing disposes the
            // frame.
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    popupBrowser.close();
                }
            });
            // The event may come from off the event thread, so dispose is queued onto it. It also
            // covers a popup closed by the page rather than by the window.
            popupBrowser.on(BrowserClosed.class, event -> SwingUtilities.invokeLater(frame::dispose));
            Rect bounds = params.initialBounds();
            frame.setLocation(bounds.x(), bounds.y());
            // Sizing the content pane rather than the frame makes pack give the page area exactly
            // the requested width and height, with the window borders added outside it.
            frame.getContentPane().setPreferredSize(new Dimension(bounds.width(), bounds.height()));
            frame.pack();
            frame.setVisible(true);
            tell.proceed();
        });
    }
}
