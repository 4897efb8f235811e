/*
 * Supplies an OkHttpClient as a Dagger Factory. It fetches an SSLSocketFactory and a TrustManager
 * array from their providers and passes both to NetworkModule.provideOkHttpClient. Calls run from
 * get to provideClient, then to the provider-based static method, then to the null-checked one.
 * Each get therefore calls get on both providers and calls the module again. The static methods
 * let a caller that already holds the module or the resolved values skip the instance.
 */
package com.jd.healthy.smartmedical.jddoctor.network.ssl;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<TrustManager[]> trustManagersProvider;

  public OkHttpClientProvider(NetworkModule module,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<TrustManager[]> trustManagersProvider) {
    this.module = module;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagersProvider = trustManagersProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideClient();
  }

  public OkHttpClient provideClient() {
    return provideOkHttpClientFromProviders(module, sslSocketFactoryProvider, trustManagersProvider);
  }

  public static OkHttpClient provideOkHttpClientFromProviders(NetworkModule module,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<TrustManager[]> trustManagersProvider) {
    // The socket factory provider is resolved before the trust managers, and both are resolved
    // before the module is called.
    return provideOkHttpClient(module, sslSocketFactoryProvider.get(), trustManagersProvider.get());
  }

  public static OkHttpClientProvider create(NetworkModule module,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<TrustManager[]> trustManagersProvider) {
    return new OkHttpClientProvider(module, sslSocketFactoryProvider, trustManagersProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      SSLSocketFactory sslSocketFactory, TrustManager[] trustManagers) {
    // A null client from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(sslSocketFactory, trustManagers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
