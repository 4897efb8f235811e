/*
 * Implements BaseComponent by wiring four providers from a NetworkModule. The SSL context and
 * trust managers feed the socket-factory provider, and that provider plus the trust managers feed
 * the OkHttpClient provider. Each provider is wrapped in DoubleCheck, so each object is created on
 * first request and then reused for the life of this component. Builder supplies the module and
 * uses a new NetworkModule when none is set.
 */
package com.jd.healthy.smartmedical.jddoctor.network.di.component;

import com.jd.healthy.smartmedical.jddoctor.network.ssl.NetworkModule;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.SslContextProvider;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.SslSocketFactoryProvider;
import com.jd.healthy.smartmedical.jddoctor.network.ssl.TrustManagersProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerBaseComponent implements BaseComponent {
    private Provider<SSLContext> provideSSLContextProvider;

    private Provider<TrustManager[]> provideTrustManagerProvider;

    private Provider<SSLSocketFactory> provideSSLSocketFactoryProvider;

    private Provider<OkHttpClient> provideClientProvider;

    private DaggerBaseComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Same as builder().build() with the default module.
    public static BaseComponent create() {
        return new Builder().build();
    }

    // Order matters here. The socket-factory provider needs the SSL-context and trust-manager
    // providers to be assigned first, and the client provider needs the socket-factory provider.
    // Reordering these assignments would pass null providers.
    private void initialize(final Builder builder) {
        this.provideSSLContextProvider =
                DoubleCheck.provider(SslContextProvider.create(builder.networkModule));
        this.provideTrustManagerProvider =
                DoubleCheck.provider(
                        TrustManagersProvider.create(builder.networkModule));
        this.provideSSLSocketFactoryProvider =
                DoubleCheck.provider(
                        SslSocketFactoryProvider.create(builder.networkModule,
                                provideSSLContextProvider,
                                provideTrustManagerProvider));
        // The same cached trust-manager provider is given to both the socket factory and the
        // client, so both receive one shared TrustManager array.
        this.provideClientProvider =
                DoubleCheck.provider(
                        com.jd.healthy.smartmedical.jddoctor.network.ssl.OkHttpClientProvider.create(
                                builder.networkModule, provideSSLSocketFactoryProvider, provideTrustManagerProvider));
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // The first call creates the client and whatever it pulls from the other providers. Later
        // calls return the cached client.
        return provideClientProvider.get();
    }

    public static final class Builder {
        private NetworkModule networkModule;

        private Builder() {
        }

        public BaseComponent build() {
            // Without an explicit module, a default NetworkModule is used.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerBaseComponent(this);
        }

        public Builder networkModule(NetworkModule networkModule) {
            // Rejects null at once, so a module set explicitly is never null when build runs.
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
