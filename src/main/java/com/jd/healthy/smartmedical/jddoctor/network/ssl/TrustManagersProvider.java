/*
 * Supplies the TrustManager array from NetworkModule.provideTrustManagers as a Dagger Factory. The
 * same array type feeds the socket-factory and OkHttpClient factories in this package, and each of
 * them takes it through a Provider.
 */
package com.jd.healthy.smartmedical.jddoctor.network.ssl;

import javax.net.ssl.TrustManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustManagersProvider implements Factory<TrustManager[]> {
  private final NetworkModule module;

  public TrustManagersProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TrustManager[] get() {
    return provideManagers();
  }

  public TrustManager[] provideManagers() {
    return provideTrustManagers(module);
  }

  public static TrustManager[] provideTrustManagers(NetworkModule module) {
    return checkedTrustManagers(module);
  }

  public static TrustManagersProvider create(NetworkModule module) {
    return new TrustManagersProvider(module);
  }

  public static TrustManager[] checkedTrustManagers(NetworkModule instance) {
    // A null array becomes a NullPointerException with this message, while an empty array passes
    // the check.
    return Preconditions.checkNotNull(instance.provideTrustManagers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
