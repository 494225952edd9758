/*
 * Builds an in-memory key store from the certificate streams and a TLS context whose trust
 * managers take their trust from that store. It then installs the context's socket factory on the
 * client. Any exception stops it before setSslSocketFactory, so the client is left unchanged.
 */
package com.zenlaria.okhttp.ssl;

import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes the client trust exactly the given X.509 certificates for https. The streams are closed.
 */
public final class CertificateHelper {

	public static void setCertificates(OkHttpClient client, InputStream... certificates) {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) makes an empty key store; a KeyStore takes no entries until it has been
			// loaded.
			keyStore.load(null);
			for (int i = 0; i < certificates.length; i++) {
				// Aliases are the indexes "0", "1" and so on, so no certificate overwrites
				// another.
				keyStore.setCertificateEntry(String.valueOf(i), factory.generateCertificate(certificates[i]));
				certificates[i].close();
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// No key managers are given, so the client presents no certificate of its own; null
			// picks the default random source.
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			client.setSslSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			// A certificate that cannot be read leaves the client with the system's trust.
			e.printStackTrace();
		}
	}
}
