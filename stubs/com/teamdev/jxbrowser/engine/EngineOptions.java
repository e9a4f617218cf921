// Stand-in for the browser engine's API: the options an engine runs with, here the rendering mode
// and the Chromium directory where the native libraries map shared memory.
package com.teamdev.jxbrowser.engine;

import java.nio.file.Path;

public final class EngineOptions {

    private final RenderingMode renderingMode;
    private final Path chromiumDir;

    public EngineOptions(RenderingMode renderingMode, Path chromiumDir) {
        this.renderingMode = renderingMode;
        this.chromiumDir = chromiumDir;
    }

    public RenderingMode renderingMode() {
        return renderingMode;
    }

    public Path chromiumDir() {
        return chromiumDir;
    }
}
