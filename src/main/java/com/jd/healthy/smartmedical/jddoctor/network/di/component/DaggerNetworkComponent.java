/*
 * Wires NetworkModule factories into a chain of cached providers that ends in an OkHttpClient. The
 * SSL context and trust managers feed the socket factory, and the socket factory plus the same
 * trust managers feed the client. Each DoubleCheck wrapper computes its value once and caches it,
 * so getOkHttpClient returns the same client for the life of a component.
 */
package com.jd.healthy.smartmedical.jddoctor.network.di.component;

import com.jd.healthy.smartmedical.jddoctor.network.ssl.NetworkModule;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.SslContextProvider;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.SslSocketFactoryProvider;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.TrustManagersProvider;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;

public final class DaggerNetworkComponent implements OkHttpClientProvider {

    private Provider<SSLSocketFactory> sslSocketFactoryProvider;

    private Provider<SSLContext> sslContextProvider;

    private Provider<TrustManager[]> trustManagersProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private DaggerNetworkComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Order matters: each provider below captures the fields assigned before it, so moving a
        // dependency after its user would hand a null provider to the factory.
        this.sslContextProvider = DoubleCheck.provider(SslContextProvider.create(builder.networkModule));

        this.trustManagersProvider = DoubleCheck.provider(TrustManagersProvider.create(builder.networkModule));

        this.sslSocketFactoryProvider =
                DoubleCheck.provider(
                        SslSocketFactoryProvider.create(
                                builder.networkModule, sslContextProvider, trustManagersProvider));

        this.okHttpClientProvider =
                DoubleCheck.provider(
                        com.jd.healthy.smartmedical.jddoctor.network.ssl.OkHttpClientProvider.create(
                                builder.networkModule, sslSocketFactoryProvider, trustManagersProvider));
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClientProvider.get();
    }

    /**
     * The builder offers no way to set networkModule, so build always supplies a default
     * NetworkModule; each build call creates a separate component with its own cached client.
     */
    public static final class Builder {
        private NetworkModule networkModule;

        private Builder() {
        }

        public OkHttpClientProvider build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerNetworkComponent(this);
        }
    }
}
