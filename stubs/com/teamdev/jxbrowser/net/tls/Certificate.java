// Stand-in for the browser engine's API: a certificate as the engine hands it over, DER encoded.
package com.teamdev.jxbrowser.net.tls;

public final class Certificate {

    private final byte[] derEncodedValue;

    public Certificate(byte[] derEncodedValue) {
        this.derEncodedValue = derEncodedValue;
    }

    public byte[] derEncodedValue() {
        return derEncodedValue.clone();
    }
}
