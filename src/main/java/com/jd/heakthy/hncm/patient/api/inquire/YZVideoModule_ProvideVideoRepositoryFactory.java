/*
 * Dagger factory for provideVideoRepository. get obtains a service from the service provider and
 * passes it to the module method. A null result is rejected with a NullPointerException that
 * carries the message shown.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YZVideoModule_ProvideVideoRepositoryFactory implements Factory<YZVideoInquireRepository> {
  private final YZVideoModule module;

  private final Provider<YZVideoInquireService> serviceProvider;

  public YZVideoModule_ProvideVideoRepositoryFactory(
      YZVideoModule module, Provider<YZVideoInquireService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Holds no cached value, so every get call goes through the provider and builds a new
   * repository.
   */
  @Override
  public YZVideoInquireRepository get() {
    return provideInstance(module, serviceProvider);
  }

  public static YZVideoInquireRepository provideInstance(
      YZVideoModule module, Provider<YZVideoInquireService> serviceProvider) {
    return proxyProvideVideoRepository(module, serviceProvider.get());
  }

  public static YZVideoModule_ProvideVideoRepositoryFactory create(
      YZVideoModule module, Provider<YZVideoInquireService> serviceProvider) {
    return new YZVideoModule_ProvideVideoRepositoryFactory(module, serviceProvider);
  }

  public static YZVideoInquireRepository proxyProvideVideoRepository(
      YZVideoModule instance, YZVideoInquireService service) {
    return Preconditions.checkNotNull(
        instance.provideVideoRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
