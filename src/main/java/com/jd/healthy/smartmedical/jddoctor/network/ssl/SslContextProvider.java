/*
 * Supplies the SSLContext from NetworkModule.provideSslContext as a Dagger Factory with no inputs
 * of its own. Each get walks the same chain of static methods and calls the module again.
 */
package com.jd.healthy.smartmedical.jddoctor.network.ssl;

import javax.net.ssl.SSLContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SslContextProvider implements Factory<SSLContext> {
  private final NetworkModule module;

  public SslContextProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public SSLContext get() {
    return provideContext();
  }

  public SSLContext provideContext() {
    return provideSslContext(module);
  }

  public static SSLContext provideSslContext(NetworkModule module) {
    return checkedSslContext(module);
  }

  public static SslContextProvider create(NetworkModule module) {
    return new SslContextProvider(module);
  }

  public static SSLContext checkedSslContext(NetworkModule instance) {
    // A null context from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSslContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
