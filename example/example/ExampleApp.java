/*
 * Runs a BrowserView in a Swing frame and feeds it one frame the way the engine would. main builds
 * the engine and browser, then builds the frame on the Swing event thread. After layout it queues
 * renderFrame at the view's size. renderFrame writes a gradient into the shared memory file for
 * MEMORY_ID and hands the view's PaintCallback a paint request naming that same id, so the view
 * reads the pixels just written.
 */
package example;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;

/**
 * Shows a BrowserView in a frame. The browser comes from the engine's stand-in, and this class
 * plays the engine: it renders one frame, a gradient, into shared memory and hands it to the
 * view's paint callback.
 */
public final class ExampleApp {

    /**
     * Names both the shared memory file that renderFrame writes and the memory the paint request
     * points at; the two must match or the view reads other memory.
     */
    private static final long MEMORY_ID = 1;

    public static void main(String[] args) throws Exception {
        Path chromiumDir = Files.createTempDirectory("chromium");
        // OFF_SCREEN rendering is what makes the view draw from shared memory through its paint
        // callback rather than a native window.
        EngineImpl engine = new EngineImpl(new EngineOptions(OFF_SCREEN, chromiumDir));
        BrowserImpl browser = new BrowserImpl(engine);
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("BrowserView example");
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // The browser is closed before the JVM exits, so its close handlers run while
                    // the process is still alive.
                    browser.close();
                    System.exit(0);
                }
            });
            BrowserView view = BrowserView.newInstance(browser);
            frame.add(view, BorderLayout.CENTER);
            frame.setSize(800, 600);
            frame.setVisible(true);
            // Once the view is laid out, the engine renders a frame of its size.
            SwingUtilities.invokeLater(() -> renderFrame(browser, chromiumDir, view.getWidth(), view.getHeight()));
        });
    }

    /**
     * Width and height are the view's size in pixels; with a scale factor of 1.0 they are also the
     * frame's size.
     */
    private static void renderFrame(BrowserImpl browser, Path chromiumDir, int width, int height) {
        // Four bytes per pixel: 800 by 600 gives 1,920,000 bytes. When either side is 0 the loops
        // below never run, so neither division can hit zero.
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red grows left to right and blue top to bottom, each from 0 toward 255: at x =
                // 400 of width 800, red = 255 * 400 / 800 = 127.
                int red = 255 * x / width;
                int blue = 255 * y / height;
                // In little-endian order the int 0xFFRRGGBB is stored as the bytes B, G, R, A, the
                // BGRA layout the view copies out of shared memory.
                pixels.putInt(0xFF000000 | red << 16 | 0x80 << 8 | blue);
            }
        }
        try {
            Files.write(ToolkitLibrary.getInstance(chromiumDir).sharedMemoryFile(MEMORY_ID), pixels.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The dirty rect covers the whole frame, so the view copies and repaints every pixel.
        PaintRequest request = new PaintRequest(Size.of(width, height), Rect.of(0, 0, width, height),
                                                MEMORY_ID, 1.0);
        browser.widget().get(PaintCallback.class).on(new Paint.Request(request));
    }
}
