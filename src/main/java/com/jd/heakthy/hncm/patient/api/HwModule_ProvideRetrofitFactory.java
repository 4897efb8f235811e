/*
 * Wraps HwModule.provideRetrofit, which needs no inputs, as a Factory. get, provideInstance and
 * the proxy all end in the same null-checked module call, so each of them asks the module again.
 */
package com.jd.heakthy.hncm.patient.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class HwModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HwModule module;

  public HwModule_ProvideRetrofitFactory(HwModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module);
  }

  public static Retrofit provideInstance(HwModule module) {
    return proxyProvideRetrofit(module);
  }

  public static HwModule_ProvideRetrofitFactory create(HwModule module) {
    return new HwModule_ProvideRetrofitFactory(module);
  }

  public static Retrofit proxyProvideRetrofit(HwModule instance) {
    // A null Retrofit from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
