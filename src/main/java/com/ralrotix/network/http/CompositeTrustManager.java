/*
 * Combines the platform's default X.509 trust managers with those built from any extra key stores,
 * so a server chain is accepted when any one of them accepts it. The constructor gathers managers
 * in order, defaults first. Client checks go only to the first manager, and the accepted issuers
 * are the union of all.
 */
package com.ralrotix.network.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    protected ArrayList trustManagers = new ArrayList();

    protected CompositeTrustManager(KeyStore... keyStores) {
        ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

        try {
            TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            original.init((KeyStore)null);
            factories.add(original);

            for (KeyStore keyStore : keyStores) {
                TrustManagerFactory kstore = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                kstore.init(keyStore);
                factories.add(kstore);
            }
        } catch (Exception e) {
            // Any lookup or init failure aborts construction as an unchecked exception.
            throw new RuntimeException(e);
        }

        for (TrustManagerFactory tmf : factories) {
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager)tm);
                }
            }
        }

        if (trustManagers.size() == 0) {
            throw new RuntimeException("Couldn't find any X509TrustManagers");
        }
    }

    /**
     * Index 0 is the first X509 manager collected, which comes from the default factory when that
     * factory yields one.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        ((X509TrustManager)trustManagers.get(0)).checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Tries managers in order and returns on the first acceptance; the CertificateException
        // thrown after the loop carries no message or cause.
        for (Object _trustManager : trustManagers) {
            X509TrustManager trustManager = (X509TrustManager)_trustManager;
            try {
                trustManager.checkServerTrusted(chain,authType);
                return;
            } catch (CertificateException e) {
                //keep looping
            }
        }
        throw new CertificateException();
    }

    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
        for (X509TrustManager tm : (ArrayList<X509TrustManager>)trustManagers) {
            list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }
        return (X509Certificate[]) list.toArray(new X509Certificate[list.size()]);
    }
}
