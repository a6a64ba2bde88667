/*
 * Supplies a Platform backed by Conscrypt only when that library is on the classpath and reports
 * itself available; otherwise createIfAvailable returns null so the caller can fall back. The
 * socket overrides apply Conscrypt settings only to Conscrypt objects and defer to the superclass
 * for anything else. newSslContext builds a new provider on each call and tries TLSv1.3 before
 * plain TLS.
 */
package tls;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.conscrypt.Conscrypt;

public class ConscryptPlatform extends Platform {
    private ConscryptPlatform() {}


    public static ConscryptPlatform createIfAvailable() {
        // The class is checked first, so Conscrypt's own methods run only once the class is known
        // to load.
        try {
            // Conscrypt may be absent from the classpath
            Class.forName("org.conscrypt.Conscrypt");
        } catch (ClassNotFoundException e) {
            return null;
        }

        if (!Conscrypt.isAvailable()) {
            return null;
        }


        return new ConscryptPlatform();
    }

    private Provider createProvider() {
        // The provider supplies its own trust manager as well as the TLS implementation.
        return Conscrypt.newProviderBuilder().provideTrustManager()
                .build();
    }




    @Override public void enableEngineSocket(SSLSocketFactory socketFactory) {
        if (Conscrypt.isConscrypt(socketFactory)) {
            Conscrypt.setUseEngineSocket(socketFactory, true);
        }
    }

    @Override public void configureTls(SSLSocket sslSocket, String hostname,
                                       List protocolList) {
        // Session tickets and hostname are set only when a hostname is given, while ALPN protocols
        // are always set on Conscrypt sockets, using names from Platform.protocolNames.
        if (Conscrypt.isConscrypt(sslSocket)) {
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true);
                Conscrypt.setHostname(sslSocket, hostname);
            }

            Conscrypt.setApplicationProtocols(sslSocket,
                    (String[]) Platform.protocolNames(protocolList).toArray(new String[0]));
        } else {
            super.configureTls(sslSocket, hostname, protocolList);
        }
    }

    @Override public SSLContext newSslContext() {
        try {
            // If TLSv1.3 is missing, plain TLS is tried; if both fail, the first exception is kept
            // as the cause.
            return SSLContext.getInstance("TLSv1.3", createProvider());
        } catch (NoSuchAlgorithmException e) {
            try {
                return SSLContext.getInstance("TLS", createProvider());
            } catch (NoSuchAlgorithmException e2) {
                throw new IllegalStateException("No TLS provider", e);
            }
        }
    }

    @Override public String getSelectedProtocol(SSLSocket socket) {
        if (Conscrypt.isConscrypt(socket)) {
            // Returns the ALPN protocol Conscrypt negotiated on this socket.
            return Conscrypt.getApplicationProtocol(socket);
        }
        return super.getSelectedProtocol(socket);
    }
}
