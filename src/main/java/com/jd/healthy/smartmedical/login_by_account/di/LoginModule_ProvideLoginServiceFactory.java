/*
 * Produces a LoginService from an OkHttpClient: get takes a client from the client provider and
 * passes it to the module's provideLoginService, whose result must not be null.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoginModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final LoginModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public LoginModule_ProvideLoginServiceFactory(LoginModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public LoginService get() {
    // Each call fetches a client and calls the module again; whether the same service comes back
    // depends on the provider and module, not this class.
    return provideInstance(module, okHttpClientProvider);
  }

  public static LoginService provideInstance(LoginModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideLoginService(module, okHttpClientProvider.get());
  }

  public static LoginModule_ProvideLoginServiceFactory create(LoginModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new LoginModule_ProvideLoginServiceFactory(module, okHttpClientProvider);
  }

  public static LoginService proxyProvideLoginService(LoginModule instance,
      OkHttpClient okHttpClient) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLoginService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
