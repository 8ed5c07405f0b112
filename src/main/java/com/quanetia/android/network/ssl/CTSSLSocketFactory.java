/*
 * Wraps the socket factory of an SSLContext built around the platform's default X509 trust
 * manager, and routes every createSocket variant through patch, which widens the enabled protocols
 * only when enableTls12 is set. The trust manager is kept so a caller can hand it, together with
 * this factory, to an OkHttp client builder, which takes both. Any security exception during
 * construction surfaces as IllegalStateException, so no half-built factory exists.
 */
package com.quanetia.android.network.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory and trust manager for the OkHttp clients. Certificates are checked by the
 * platform's default trust manager. Built with enableTls12 = true, it uses a TLS 1.2 context and
 * turns TLS 1.1 and 1.2 on for every socket it creates (older devices ship them switched off);
 * with false it is the plain default TLS context.
 */
public class CTSSLSocketFactory extends SSLSocketFactory {

    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;
    private final X509TrustManager trustManager;
    private final boolean enableTls12;

    /**
     * @throws IllegalStateException when the platform has no such TLS context or trust manager
     */
    public CTSSLSocketFactory(boolean enableTls12) {
        this.enableTls12 = enableTls12;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            // The first X509TrustManager found is used; other kinds of trust manager are ignored.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (x509TrustManager == null) {
                throw new IllegalStateException("No X509TrustManager: " + Arrays.toString(trustManagerFactory.getTrustManagers()));
            }
            SSLContext sslContext = SSLContext.getInstance(enableTls12 ? "TLSv1.2" : "TLS");
            // No key managers are given, so no client certificate is offered; a null SecureRandom
            // selects the default source.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            this.trustManager = x509TrustManager;
            this.delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns this instance, so callers get sockets that have been through patch rather than the
     * raw delegate's.
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return this;
    }

    public X509TrustManager getX509TrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket is patched too, so its protocols are set before it connects and
        // handshakes.
        return patch(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Adds TLSv1.1 and TLSv1.2 only where the socket supports them and keeps whatever was already
     * enabled; LinkedHashSet keeps the order and drops duplicates. Example: enabled [TLSv1] and
     * supported [TLSv1, TLSv1.1, TLSv1.2] give [TLSv1, TLSv1.1, TLSv1.2].
     */
    private Socket patch(Socket socket) {
        // Plain sockets come back untouched, as does every socket when enableTls12 is false.
        if (enableTls12 && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            Set<String> supported = new LinkedHashSet<>(Arrays.asList(sslSocket.getSupportedProtocols()));
            Set<String> enabled = new LinkedHashSet<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : TLS_PROTOCOLS) {
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // Enabling a protocol the socket does not support would throw
            // IllegalArgumentException, which the supported check above prevents.
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
