/*
 * Builds HTTPS socket factories from key and trust stores given by the user. createKeyStore reads
 * a store from a URL and runs first, once for the trust store and once for an optional client key
 * store. createSSLSocketFactory then turns the loaded stores into key and trust managers,
 * initialises an SSL context with them and wraps it in this factory. Every checked I/O or security
 * failure along the way is rethrown as AuthSSLKeyStoreError, keeping the original as the cause.
 */
package com.dorlavan.im.channel.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * HTTPS socket factory for the HTTP channel. The router's certificate is checked against a trust
 * store given by the user; a key store, when given, supplies a client certificate as well.
 * Problems with either store surface as {@link AuthSSLKeyStoreError}, which the channel reports
 * with its message.
 */
public class AuthSSLProtocolSocketFactory extends SSLSocketFactory {

    /**
     * Use createSSLSocketFactory.
     */
    private AuthSSLProtocolSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        // The Apache base class builds its sockets from this context and applies hostnameVerifier
        // to each connection.
        super(sslContext, hostnameVerifier);
    }

    /**
     * Loads a key store (or trust store) of the platform's default type from a URL.
     *
     * @param url where the store is read from
     * @param password the store's password; null skips the integrity check
     * @return the loaded store
     * @throws AuthSSLKeyStoreError if the store cannot be read or is not a valid store
     */
    public static KeyStore createKeyStore(URL url, String password) {
        try {
            // The store type is the JVM default from KeyStore.getDefaultType. A file of another
            // type fails in load below and comes back as AuthSSLKeyStoreError.
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = url.openStream();
            try {
                keystore.load(in, password != null ? password.toCharArray() : null);
            } finally {
                // Runs whether load succeeds or throws, so a bad password or corrupt store still
                // closes the stream.
                in.close();
            }
            return keystore;
        } catch (IOException e) {
            throw new AuthSSLKeyStoreError("Error reading key store " + url + ": " + e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new AuthSSLKeyStoreError("Invalid key store " + url + ": " + e.getMessage(), e);
        }
    }

    /**
     * Creates a factory whose SSL context uses the given stores.
     *
     * @param algorithm the SSL context protocol, for example "TLS"
     * @param keystore the client's key store, or null for no client certificate (server
     *            authentication only)
     * @param keystorePassword the password of the keys in keystore
     * @param truststore the store of trusted certificates, or null for the platform's default
     * @param truststorePassword not used: the trust store is already loaded (see createKeyStore)
     * @param random the source of randomness, or null for the default
     * @param hostnameVerifier the host name check, or null for the browser-compatible one
     * @return the factory
     * @throws AuthSSLKeyStoreError if the stores or the algorithm cannot be used
     */
    public static AuthSSLProtocolSocketFactory createSSLSocketFactory(String algorithm,
            KeyStore keystore, String keystorePassword, KeyStore truststore,
            String truststorePassword, SecureRandom random, X509HostnameVerifier hostnameVerifier) {
        try {
            KeyManager[] keyManagers = null;
            // With no key store, keyManagers stays null and SSLContext.init falls back to its
            // default key managers, so no certificate from this method's arguments is offered.
            if (keystore != null) {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keystore, keystorePassword != null ? keystorePassword.toCharArray() : null);
                keyManagers = kmf.getKeyManagers();
            }
            TrustManager[] trustManagers = null;
            if (truststore != null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(truststore);
                trustManagers = tmf.getTrustManagers();
            }
            // An unknown protocol name throws NoSuchAlgorithmException, which the catch below
            // turns into AuthSSLKeyStoreError. The same happens for a key store whose keys cannot
            // be recovered with keystorePassword.
            SSLContext sslContext = SSLContext.getInstance(algorithm);
            sslContext.init(keyManagers, trustManagers, random);
            return new AuthSSLProtocolSocketFactory(sslContext, hostnameVerifier);
        } catch (GeneralSecurityException e) {
            throw new AuthSSLKeyStoreError("Error initializing SSL with the key stores: " + e.getMessage(), e);
        }
    }
}
