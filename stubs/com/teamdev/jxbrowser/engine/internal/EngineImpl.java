// Stand-in for the browser engine's API: an engine; it only holds its options here.
package com.teamdev.jxbrowser.engine.internal;

import com.teamdev.jxbrowser.engine.EngineOptions;

public final class EngineImpl {

    private final EngineOptions options;

    public EngineImpl(EngineOptions options) {
        this.options = options;
    }

    public EngineOptions options() {
        return options;
    }
}
