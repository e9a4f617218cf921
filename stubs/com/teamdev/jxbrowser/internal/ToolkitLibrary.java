// Stand-in for the browser engine's native toolkit library: answers displays from AWT's screen
// devices (a window's display is the screen that holds its centre), maps the shared memory of a
// frame as a file named by its id under the Chromium directory (the engine's side writes it), and
// names the data flavor of dragged URLs.
package com.teamdev.jxbrowser.internal;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToolkitLibrary {

    private static final Map<Path, ToolkitLibrary> instances = new ConcurrentHashMap<>();
    private final Path chromiumDir;

    private ToolkitLibrary(Path chromiumDir) {
        this.chromiumDir = chromiumDir;
    }

    public static ToolkitLibrary getInstance(Path chromiumDir) {
        return instances.computeIfAbsent(chromiumDir, ToolkitLibrary::new);
    }

    public String getPrimaryDisplayId() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getIDstring();
    }

    public String getDisplayIdForWindow(long windowHandle) {
        Window window = AWTHelperLibrary.windowOf(windowHandle);
        if (window == null || window.getGraphicsConfiguration() == null) {
            return getPrimaryDisplayId();
        }
        // Like the platform, answer the screen that holds the window's centre now: AWT moves the
        // window's configuration to a new screen only after the move has been handled.
        Rectangle bounds = window.getBounds();
        Point centre = new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
        GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
        if (!window.getGraphicsConfiguration().getBounds().contains(centre)) {
            for (GraphicsDevice screen : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
                if (screen.getDefaultConfiguration().getBounds().contains(centre)) {
                    device = screen;
                    break;
                }
            }
        }
        return device.getIDstring();
    }

    public double getScaleFactorForDisplay(String displayId) {
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            if (device.getIDstring().equals(displayId)) {
                return device.getDefaultConfiguration().getDefaultTransform().getScaleX();
            }
        }
        return 1.0;
    }

    /**
     * The file that holds the shared memory of the given id.
     */
    public Path sharedMemoryFile(long memoryId) {
        return chromiumDir.resolve("shm-" + memoryId);
    }

    public ByteBuffer mapSharedMemory(long memoryId) {
        try (FileChannel channel = FileChannel.open(sharedMemoryFile(memoryId))) {
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The flavor that dragged URLs travel in; the toolkit maps it to the platform's native URL
     * format.
     */
    public DataFlavor urlDataFlavor() {
        try {
            return new DataFlavor("application/x-java-url;class=java.net.URL");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
