/*
 * An Apache HttpClient SSL socket factory that creates its sockets from its own TLS context
 * instead of the superclass's. That context has one trust manager, which passes every check to the
 * first trust manager of the platform-default factory built from the given trust store. Both
 * createSocket overrides read the current context, so replacing it through the setter changes only
 * sockets created afterwards.
 */
package com.quanetia.android.activity.common;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

@HanselInclude
public class MySSLSocketFactory extends SSLSocketFactory {
	/**
	 * Created when the object is built; if TLS is unavailable, construction fails with the
	 * NoSuchAlgorithmException the constructor declares.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Validate certificates against the given trust store (system default when null)
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(truststore);
		// Assumes the first trust manager returned is an X509TrustManager; otherwise the cast
		// throws.
		final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory
				.getTrustManagers()[0];

		// Each check is passed to the default manager, so a CertificateException from it
		// propagates and fails the handshake.
		X509TrustManager tm = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTrustManager.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTrustManager.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return defaultTrustManager.getAcceptedIssuers();
			}
		};

		// Null key managers mean no client certificate is offered, and a null random source lets
		// the context use its default.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
		// also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	SSLContext getSslContext() {
		return sslContext;
	}

	void setSslContext(SSLContext sslContext) {
		this.sslContext = sslContext;
	}

}
