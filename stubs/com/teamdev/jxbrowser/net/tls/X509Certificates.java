// Stand-in for the browser engine's API: parses X.509 certificates with the JDK's factory.
package com.teamdev.jxbrowser.net.tls;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class X509Certificates {

    private X509Certificates() {
    }

    public static X509Certificate of(InputStream inputStream) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                                                   .generateCertificate(inputStream);
    }
}
