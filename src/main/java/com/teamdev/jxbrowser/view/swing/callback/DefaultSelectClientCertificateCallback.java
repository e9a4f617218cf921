/*
 * Lets the user choose a client certificate from a combo box in a Swing option dialog. The
 * certificate list is checked on the calling thread, and the dialog work is then queued on the
 * event dispatch thread. There each certificate's DER bytes are parsed into an X.509 certificate,
 * which is listed by its subject name. The chosen combo index is passed back, and an empty list, a
 * parse failure, the cancel button or a closed dialog each end in a cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static javax.swing.JOptionPane.OK_CANCEL_OPTION;
import static javax.swing.JOptionPane.PLAIN_MESSAGE;
import static javax.swing.JOptionPane.showOptionDialog;

/**
 * The default {@link SelectClientCertificateCallback} implementation.
 */
public final class DefaultSelectClientCertificateCallback extends DefaultCallback
        implements SelectClientCertificateCallback {

    public DefaultSelectClientCertificateCallback(JComponent parent) {super(parent);}

    @Override
    public void on(Params params, Action tell) {
        List<Certificate> certificates = params.certificates();
        // With no certificates there is nothing to show, so the request is cancelled at once
        // without opening a dialog.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            List<String> selectionValues = new ArrayList<>();
            try {
                // Entries are added in the request's order, so a combo index points to the
                // certificate at the same position in the list.
                for (Certificate certificate : certificates) {
                    InputStream inputStream = new ByteArrayInputStream(certificate.derEncodedValue());
                    X509Certificate x509Certificate =
                            X509Certificates.of(inputStream);
                    selectionValues.add(x509Certificate.getSubjectDN()
                                                       .getName());
                }
            } catch (CertificateException ex) {
                // One certificate that fails to parse cancels the whole request rather than
                // showing a partial list.
                Logger.error("Failed to parse an X509Certificate.", ex);
                tell.cancel();
                return;
            }
            JComboBox<String> comboBox =
                    new JComboBox<>(selectionValues.toArray(new String[0]));
            Object[] components = new Object[] {new JLabel(params.message()), comboBox};
            Object[] options = new Object[] {params.selectActionText(), params.cancelActionText()};
            int returnValue = showOptionDialog(widget(),
                                               components,
                                               params.title(),
                                               OK_CANCEL_OPTION,
                                               PLAIN_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
            // Example: with three certificates and the second one picked, the select button
            // returns 0 and index 1 is sent; the -1 check covers a combo with no selection.
            if (returnValue == 0 && comboBox.getSelectedIndex() != -1) {
                tell.select(comboBox.getSelectedIndex());
            } else {
                tell.cancel();
            }
        });
    }
}
