// Stand-in for the browser engine's API: the engine's request to show a new IOSurface, and the
// view's empty response.
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class UpdateSurface {

    private UpdateSurface() {
    }

    public static final class Request {

        private final long surfaceId;
        private final double scaleFactor;

        public Request(long surfaceId, double scaleFactor) {
            this.surfaceId = surfaceId;
            this.scaleFactor = scaleFactor;
        }

        public long getSurfaceId() {
            return surfaceId;
        }

        public double getScaleFactor() {
            return scaleFactor;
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
