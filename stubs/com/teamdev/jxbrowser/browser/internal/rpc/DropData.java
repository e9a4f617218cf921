// Stand-in for the browser engine's API: the data dragged into or out of a page: text, URL, HTML
// and file paths, each empty when absent.
package com.teamdev.jxbrowser.browser.internal.rpc;

import java.util.ArrayList;
import java.util.List;

public final class DropData {

    private final String text;
    private final String url;
    private final String html;
    private final List<String> fileNames;

    private DropData(Builder builder) {
        text = builder.text;
        url = builder.url;
        html = builder.html;
        fileNames = List.copyOf(builder.fileNames);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public List<String> getFileNameList() {
        return fileNames;
    }

    public static final class Builder {

        private String text = "";
        private String url = "";
        private String html = "";
        private final List<String> fileNames = new ArrayList<>();

        public String getText() {
            return text;
        }

        public Builder setText(String value) {
            text = value;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String value) {
            url = value;
            return this;
        }

        public Builder setHtml(String value) {
            html = value;
            return this;
        }

        public Builder addFileName(String value) {
            fileNames.add(value);
            return this;
        }

        public DropData build() {
            return new DropData(this);
        }
    }
}
