/*
 * Adapts HwModule.provideHwApiService to a Factory. get takes a Retrofit from retrofitProvider and
 * asks the module for a service built on it, repeating both steps on each call. DaggerAppComponent
 * skips instances of this class and calls the static proxy with a Retrofit from
 * HwModule_ProvideRetrofitFactory.
 */
package com.jd.heakthy.hncm.patient.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HwModule_ProvideHwApiServiceFactory implements Factory<HwApiService> {
  private final HwModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HwModule_ProvideHwApiServiceFactory(HwModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HwApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static HwApiService provideInstance(HwModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideHwApiService(module, retrofitProvider.get());
  }

  public static HwModule_ProvideHwApiServiceFactory create(HwModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HwModule_ProvideHwApiServiceFactory(module, retrofitProvider);
  }

  public static HwApiService proxyProvideHwApiService(HwModule instance, Retrofit retrofit) {
    // A null service from the module throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(instance.provideHwApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
