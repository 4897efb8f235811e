/*
 * Builds the app's OkHttpClient in a fixed order. A TLS context initialised with the platform's
 * default trust managers supplies the socket factory. The client then gets the configured
 * timeouts, the header interceptor, and the interceptors listed in NetworkManager at build time.
 * Each provider turns checked security exceptions into IllegalStateException. The same trust
 * manager array must go to both provideSslSocketFactory and provideOkHttpClient so the socket
 * factory and the client agree.
 */
package com.jd.healthy.smartmedical.jddoctor.network.ssl;

import com.jd.healthy.smartmedical.base.http.Timeouts;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.healthy.smartmedical.jddoctor.network.config.GlobalParams;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the one app-wide OkHttpClient: system trust, {@link GlobalParams} sent as headers on every
 * request, then the interceptors added through {@link NetworkManager#addInterceptor} before the
 * client was built.
 */
public class NetworkModule {

    public SSLContext provideSslContext() {
        try {
            return SSLContext.getInstance("TLS");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public TrustManager[] provideTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public SSLSocketFactory provideSslSocketFactory(SSLContext sslContext, TrustManager[] trustManagers) {
        try {
            sslContext.init(null, trustManagers, null);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return sslContext.getSocketFactory();
    }

    public OkHttpClient provideOkHttpClient(SSLSocketFactory sslSocketFactory, TrustManager[] trustManagers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(Timeouts.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(Timeouts.readTimeout, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                .addInterceptor(globalParamsInterceptor());
        // The list is read once, at build time. Interceptors added to it later do not reach this
        // client, and these run after the header interceptor.
        for (Interceptor interceptor : NetworkManager.interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    private static Interceptor globalParamsInterceptor() {
        return chain -> {
            Request.Builder request = chain.request().newBuilder();
            // Takes a new snapshot of GlobalParams.params on each request, so a changed value
            // applies from the next request. Null values are skipped, and header() replaces any
            // same-named header the request already had.
            for (Map.Entry<String, String> param : new HashMap<>(GlobalParams.params).entrySet()) {
                if (param.getValue() != null) {
                    request.header(param.getKey(), param.getValue());
                }
            }
            return chain.proceed(request.build());
        };
    }
}
