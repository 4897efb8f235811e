/*
 * Dagger factory for provideVideoService. get obtains an OkHttpClient from its provider, passes it
 * to the module method, and rejects a null result with a NullPointerException that carries the
 * message shown.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class YZVideoModule_ProvideVideoServiceFactory implements Factory<YZVideoInquireService> {
  private final YZVideoModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public YZVideoModule_ProvideVideoServiceFactory(
      YZVideoModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Holds no cached value, so every get call obtains a client and builds a new Retrofit-backed
   * service.
   */
  @Override
  public YZVideoInquireService get() {
    return provideInstance(module, okHttpClientProvider);
  }

  public static YZVideoInquireService provideInstance(
      YZVideoModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideVideoService(module, okHttpClientProvider.get());
  }

  public static YZVideoModule_ProvideVideoServiceFactory create(
      YZVideoModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new YZVideoModule_ProvideVideoServiceFactory(module, okHttpClientProvider);
  }

  public static YZVideoInquireService proxyProvideVideoService(
      YZVideoModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideVideoService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
