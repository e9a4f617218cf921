// Stand-in for the browser engine's API: the callback the engine calls when it asks for a client certificate.
// Params are built by the engine's side; Action records the one answer given.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.internal.RecordedAction;
import com.teamdev.jxbrowser.net.tls.Certificate;

import java.util.List;

public interface SelectClientCertificateCallback extends BrowserCallback {

    void on(Params params, Action tell);

    final class Params {

        private final String title;
        private final String message;
        private final List<Certificate> certificates;
        private final String selectActionText;
        private final String cancelActionText;

        public Params(String title, String message, List<Certificate> certificates, String selectActionText, String cancelActionText) {
            this.title = title;
            this.message = message;
            this.certificates = certificates;
            this.selectActionText = selectActionText;
            this.cancelActionText = cancelActionText;
        }

        public String title() {
            return title;
        }

        public String message() {
            return message;
        }

        public List<Certificate> certificates() {
            return certificates;
        }

        public String selectActionText() {
            return selectActionText;
        }

        public String cancelActionText() {
            return cancelActionText;
        }
    }

    final class Action extends RecordedAction {

        public void select(int value) {
            answer("select", value);
        }

        public void cancel() {
            answer("cancel", null);
        }
    }
}
