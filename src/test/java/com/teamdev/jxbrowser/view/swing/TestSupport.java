/*
 * Helpers for the Swing view tests. They build engine-backed browsers, each on a new temporary
 * Chromium directory, run work on the event dispatch thread and return its result, and poll
 * conditions there until a ten-second deadline. They also locate and press showing buttons in any
 * window: find polls through await, collect walks each showing window's component tree, and press
 * builds on find. writeFrame fills a little-endian pixel buffer with one ARGB value and writes it
 * to the shared-memory file that the toolkit library names for a memory id.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Plays the engine's side in tests and reaches Swing on the event dispatch thread.
 */
public final class TestSupport {

    static {
        // Loads the toolkit and its fonts while os.name is the real one; tests change it later.
        new JButton("Warm up").getPreferredSize();
    }

    private TestSupport() {
    }

    public static BrowserImpl newBrowser(RenderingMode mode) {
        try {
            // Each call creates a new temporary directory with the prefix chromium, so browsers
            // never share engine files; an IOException is rethrown unchecked so tests need not
            // declare it.
            return new BrowserImpl(new EngineImpl(
                    new EngineOptions(mode, Files.createTempDirectory("chromium"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T onEdt(Callable<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            // Already on the event dispatch thread, the task runs directly, because invokeAndWait
            // throws an Error when called from that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                return task.call();
            }
            // invokeAndWait blocks until the runnable has finished, so the result is set before it
            // is read below; a checked exception from the task is wrapped inside the runnable,
            // which cannot throw one.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (Exception e) {
            // Catches interruption, the InvocationTargetException that carries a failure from
            // inside the runnable, and any failure of a direct call, all rethrown as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        // Holds null when the task returned null, as the wrapper in runOnEdt does.
        return result.get();
    }

    public static void runOnEdt(Runnable task) {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Waits up to ten seconds for the condition, checked on the event dispatch thread.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, 10_000 ms after the first call; with 20 ms sleeps
        // between checks, that allows about 500 checks.
        long deadline = System.currentTimeMillis() + 10_000;
        // The condition is evaluated on the event dispatch thread each time, so it may read Swing
        // state; once it is true the loop ends without sleeping.
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop stops here once the deadline has passed.
                fail("Condition not met in time");
            }
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JFrame showInFrame(JComponent component) {
        JFrame frame = onEdt(() -> {
            JFrame result = new JFrame();
            result.add(component);
            // Fixed bounds at (50, 50), 400 by 300, give the component a nonzero size to lay out
            // in.
            result.setBounds(50, 50, 400, 300);
            result.setVisible(true);
            return result;
        });
        // Hands the frame back only once the component reports showing, so callers can look for it
        // in find.
        await(component::isShowing);
        return frame;
    }

    public static void disposeWindows() {
        runOnEdt(() -> {
            // Disposes every window the application knows about, including dialogs and frames left
            // open by a test.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Waits for a showing component of the type that matches, in any window.
     */
    public static <T> T find(Class<T> type, Predicate<T> matches) {
        // Filled inside the polled condition; a pass that finds nothing leaves the list empty, so
        // the next pass starts clean.
        List<T> found = new ArrayList<>();
        await(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    collect(window, type, matches, found);
                }
            }
            return !found.isEmpty();
        });
        // Returns the first match, in window order and depth-first within each window.
        return found.get(0);
    }

    private static <T> void collect(Component component, Class<T> type, Predicate<T> matches, List<T> found) {
        // A component is tested before its children, and only showing ones count, so hidden
        // components left in the tree are skipped.
        if (type.isInstance(component) && component.isShowing() && matches.test(type.cast(component))) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, matches, found);
            }
        }
    }

    /**
     * Presses the showing Swing or AWT button with the text.
     */
    public static void press(String text) {
        // The search is typed on Component so one predicate covers Swing buttons, compared by
        // getText, and AWT buttons, compared by getLabel; && binds tighter than ||, so each text
        // test is paired with its own type check.
        Component button = find(Component.class, c ->
                c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                        || c instanceof Button && text.equals(((Button) c).getLabel()));
        runOnEdt(() -> {
            // doClick runs the Swing button's whole press cycle; an AWT Button has no such method,
            // so it gets an ACTION_PERFORMED event with the text as its command.
            if (button instanceof AbstractButton) {
                ((AbstractButton) button).doClick();
            } else {
                button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, text));
            }
        });
    }

    /**
     * Writes a frame of one colour into the shared memory of the id, as the engine does.
     */
    public static void writeFrame(BrowserImpl browser, long memoryId, int width, int height, int argb) {
        // Four bytes per pixel, so a 2 by 3 frame takes 24 bytes; little-endian order stores the
        // ARGB int as blue, green, red, alpha.
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        // putInt advances four bytes each time and the capacity is a multiple of four, so the loop
        // fills the buffer exactly.
        while (pixels.hasRemaining()) {
            pixels.putInt(argb);
        }
        try {
            // The file name comes from the toolkit library of this browser's engine directory, so
            // frames land in that browser's own temporary directory.
            Files.write(ToolkitLibrary.getInstance(browser.engine().options().chromiumDir())
                                      .sharedMemoryFile(memoryId), pixels.array());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
