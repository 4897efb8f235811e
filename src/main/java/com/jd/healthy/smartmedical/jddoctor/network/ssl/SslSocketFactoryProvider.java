/*
 * Supplies an SSLSocketFactory as a Dagger Factory. It resolves an SSLContext and a TrustManager
 * array from their providers and hands both to NetworkModule.provideSslSocketFactory. The instance
 * path runs from get to provideSocketFactory, then to the provider-based static method, then to
 * the null-checked one, and each get repeats all of it. Its output is the socket-factory input
 * that the OkHttpClient factory in this package takes, and both take the trust managers through a
 * Provider.
 */
package com.jd.healthy.smartmedical.jddoctor.network.ssl;

import javax.inject.Provider;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SslSocketFactoryProvider implements Factory<SSLSocketFactory> {
  private final NetworkModule module;

  private final Provider<SSLContext> sslContextProvider;

  private final Provider<TrustManager[]> trustManagersProvider;

  public SslSocketFactoryProvider(NetworkModule module, Provider<SSLContext> sslContextProvider,
      Provider<TrustManager[]> trustManagersProvider) {
    this.module = module;
    this.sslContextProvider = sslContextProvider;
    this.trustManagersProvider = trustManagersProvider;
  }

  @Override
  public SSLSocketFactory get() {
    return provideSocketFactory();
  }

  public SSLSocketFactory provideSocketFactory() {
    return provideSslSocketFactoryFromProviders(module, sslContextProvider, trustManagersProvider);
  }

  public static SSLSocketFactory provideSslSocketFactoryFromProviders(NetworkModule module,
      Provider<SSLContext> sslContextProvider, Provider<TrustManager[]> trustManagersProvider) {
    // The context is resolved first, then the trust managers; the module sees neither until both
    // are resolved.
    return provideSslSocketFactory(module, sslContextProvider.get(), trustManagersProvider.get());
  }

  public static SslSocketFactoryProvider create(NetworkModule module,
      Provider<SSLContext> sslContextProvider, Provider<TrustManager[]> trustManagersProvider) {
    return new SslSocketFactoryProvider(module, sslContextProvider, trustManagersProvider);
  }

  public static SSLSocketFactory provideSslSocketFactory(NetworkModule instance,
      SSLContext sslContext, TrustManager[] trustManagers) {
    // A null factory from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSslSocketFactory(sslContext, trustManagers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
