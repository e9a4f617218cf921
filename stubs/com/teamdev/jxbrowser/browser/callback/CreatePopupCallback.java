// Stand-in for the browser engine's API: asked whether a page may open a popup.
package com.teamdev.jxbrowser.browser.callback;

public interface CreatePopupCallback extends BrowserCallback {

    Response on(Params params);

    final class Params {
    }

    final class Response {

        private final boolean create;

        private Response(boolean create) {
            this.create = create;
        }

        public static Response create() {
            return new Response(true);
        }

        public boolean isCreate() {
            return create;
        }
    }
}
