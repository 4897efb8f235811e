package com.jd.healthy.smartmedical.jddoctor.network.di.component;

import com.jd.healthy.smartmedical.jddoctor.network.di.module.BaseHttpModule;
import com.jd.healthy.smartmedical.jddoctor.network.di.module.BaseHttpModule_ProvideClientFactory;
import com.jd.healthy.smartmedical.jddoctor.network.di.module.BaseHttpModule_ProvideSSLContextFactory;
import com.jd.healthy.smartmedical.jddoctor.network.di.module.BaseHttpModule_ProvideSSLSocketFactoryFactory;
import com.jd.healthy.smartmedical.jddoctor.network.di.module.BaseHttpModule_ProvideTrustManagerFactory;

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

    public static BaseComponent create() {
        return new Builder().build();
    }

    private void initialize(final Builder builder) {
        this.provideSSLContextProvider =
                DoubleCheck.provider(BaseHttpModule_ProvideSSLContextFactory.create(builder.baseHttpModule));
        this.provideTrustManagerProvider =
                DoubleCheck.provider(
                        BaseHttpModule_ProvideTrustManagerFactory.create(builder.baseHttpModule));
        this.provideSSLSocketFactoryProvider =
                DoubleCheck.provider(
                        BaseHttpModule_ProvideSSLSocketFactoryFactory.create(builder.baseHttpModule,
                                provideSSLContextProvider,
                                provideTrustManagerProvider));
        this.provideClientProvider =
                DoubleCheck.provider(
                        BaseHttpModule_ProvideClientFactory.create(
                                builder.baseHttpModule, provideSSLSocketFactoryProvider));
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return provideClientProvider.get();
    }

    public static final class Builder {
        private BaseHttpModule baseHttpModule;

        private Builder() {
        }

        public BaseComponent build() {
            if (baseHttpModule == null) {
                this.baseHttpModule = new BaseHttpModule();
            }
            return new DaggerBaseComponent(this);
        }

        public Builder baseHttpModule(BaseHttpModule baseHttpModule) {
            this.baseHttpModule = Preconditions.checkNotNull(baseHttpModule);
            return this;
        }
    }
}
