/*
 * Hostname checks are handed straight to the platform's default HTTPS hostname verifier, so a host
 * passes only when that verifier accepts it.
 */
package cn.zenbedex.captchalib.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The certificate must match the requested host
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
