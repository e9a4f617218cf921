// Stand-in for the browser engine's API: the engine's request to paint a frame that lies in
// shared memory, and the view's empty response.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class PaintDialog {

    private PaintDialog() {
    }

    public static final class Request {

        private final PaintRequest paintRequest;

        public Request(PaintRequest paintRequest) {
            this.paintRequest = paintRequest;
        }

        public PaintRequest getPaintRequest() {
            return paintRequest;
        }
    }

    public static final class Response {

        private Response() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {

            public Response build() {
                return new Response();
            }
        }
    }
}
