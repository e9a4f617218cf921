// Stand-in for the browser engine's API: what a drag entering a page carries, told before the
// data itself: the MIME types, and the names of dragged files.
package com.teamdev.jxbrowser.browser.internal.rpc;

import java.util.ArrayList;
import java.util.List;

public final class DropMetadata {

    private final List<String> mimeTypes;
    private final List<String> fileNames;

    private DropMetadata(Builder builder) {
        mimeTypes = List.copyOf(builder.mimeTypes);
        fileNames = List.copyOf(builder.fileNames);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getMimeTypeList() {
        return mimeTypes;
    }

    public List<String> getFileNameList() {
        return fileNames;
    }

    public static final class Builder {

        private final List<String> mimeTypes = new ArrayList<>();
        private final List<String> fileNames = new ArrayList<>();

        public Builder addMimeType(String value) {
            mimeTypes.add(value);
            return this;
        }

        public Builder addFileName(String value) {
            fileNames.add(value);
            return this;
        }

        public DropMetadata build() {
            return new DropMetadata(this);
        }
    }
}
