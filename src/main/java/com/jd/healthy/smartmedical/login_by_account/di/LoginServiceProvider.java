/*
 * Wraps LoginModule.provideLoginService as a Dagger Factory. DaggerLoginComponent calls the static
 * provideLoginService directly with a client from its network component. The instance path
 * resolves the client from its provider, then lets the module build the Retrofit service.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class LoginServiceProvider implements Factory<LoginService> {
  private LoginModule loginModule;

  private Provider<OkHttpClient> okHttpClientProvider;

  @Override
  public LoginService get() {
    return provideService();
  }

  public LoginService provideService() {
    return provideLoginServiceFromProvider(loginModule, okHttpClientProvider);
  }

  public static LoginService provideLoginServiceFromProvider(LoginModule loginModule,
      Provider<OkHttpClient> okHttpClientProvider) {
    return provideLoginService(loginModule, okHttpClientProvider.get());
  }

  public static LoginService provideLoginService(LoginModule instance, OkHttpClient okHttpClient) {
    // A null service from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLoginService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
