/*
 * Adapts AppModule.provideMainService to a Factory. get pulls an OkHttpClient from
 * okHttpClientProvider and hands it to the module, which builds a new Retrofit service on each
 * call. The static proxy method takes a client the caller already holds, and DaggerAppComponent
 * uses that path with the client from its baseComponent.
 */
package com.jd.heakthy.hncm.patient.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideMainServiceFactory implements Factory<MainService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideMainServiceFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MainService get() {
    return provideInstance(module, okHttpClientProvider);
  }

  public static MainService provideInstance(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideMainService(module, okHttpClientProvider.get());
  }

  public static AppModule_ProvideMainServiceFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideMainServiceFactory(module, okHttpClientProvider);
  }

  public static MainService proxyProvideMainService(AppModule instance,
      OkHttpClient okHttpClient) {
    // A null service from the module fails immediately with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideMainService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
