/*
 * Gives the TLS steps through the standard javax.net.ssl API: a "TLS" SSLContext, ALPN protocol
 * names set on a socket and the protocol the handshake picked.
 */
package tls;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS of the platform's own provider; ConscryptPlatform uses Conscrypt's where it can.
 */
public class Platform {

    /**
     * Does nothing in this class.
     */
    public void enableEngineSocket(SSLSocketFactory socketFactory) {
    }

    public void configureTls(SSLSocket sslSocket, String hostname, List protocolList) {
        SSLParameters parameters = sslSocket.getSSLParameters();
        // The names come from protocolNames, so each protocol object's toString is the ALPN name
        // offered.
        parameters.setApplicationProtocols(protocolNames(protocolList).toArray(new String[0]));
        sslSocket.setSSLParameters(parameters);
    }

    public SSLContext newSslContext() {
        try {
            return SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers don't have to catch
            // it.
            throw new IllegalStateException("No TLS provider", e);
        }
    }

    public String getSelectedProtocol(SSLSocket socket) {
        // By the SSLSocket contract, null means the protocol isn't decided yet and "" means ALPN
        // wasn't used.
        return socket.getApplicationProtocol();
    }

    /**
     * The protocols' names as ALPN sends them ("h2", "http/1.1").
     */
    public static List<String> protocolNames(List protocols) {
        List<String> names = new ArrayList<>();
        for (Object protocol : protocols) {
            // String.valueOf turns a null element into the text "null" rather than throwing.
            names.add(String.valueOf(protocol));
        }
        return names;
    }
}
