/*
 * Client and server certificate chains are checked by the platform's default X509 trust manager,
 * which is looked up once when each instance initialises its field. If no such manager is found,
 * every check throws CertificateException rather than returning normally. So a chain is never
 * accepted without the platform manager's verdict.
 */
package cn.zenbedex.captchalib.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    // Certificates are checked by the platform's default trust manager
    private final X509TrustManager platformManager = findPlatformManager();

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trust
     * store. The first X509 manager it offers is returned, and null comes back on a security
     * exception or when none is X509.
     */
    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a missing platform manager into a CertificateException, so both checks fail the
     * handshake instead of dereferencing null.
     */
    private X509TrustManager requireManager() throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        return platformManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        requireManager().checkClientTrusted(arg0, arg1);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        requireManager().checkServerTrusted(arg0, arg1);
    }

    /**
     * The checks above go through platformManager and never read this empty list.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
