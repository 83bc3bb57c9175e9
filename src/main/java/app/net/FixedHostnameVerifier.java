/*
 * Passes the fixed name, not the hostname argument, to the platform's default verifier, so the
 * result depends only on the session's certificate.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @description:始终按固定主机名校验https证书
 */
public final class FixedHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                "api.vendor.example",
                sslSession
        );
    }
}
