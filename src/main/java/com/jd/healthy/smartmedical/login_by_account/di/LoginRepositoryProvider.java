/*
 * Wraps LoginModule.provideLoginRepository as a Dagger Factory. DaggerLoginComponent calls the
 * static provideLoginRepository directly with a service it has just built. The instance path runs
 * from get to provideRepository, then to the provider-based static method, which resolves the
 * service before the module wraps it.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginRepositoryProvider implements Factory<LoginRepository> {
  private LoginModule loginModule;

  private Provider<LoginService> loginServiceProvider;

  @Override
  public LoginRepository get() {
    return provideRepository();
  }

  public LoginRepository provideRepository() {
    return provideLoginRepositoryFromProvider(loginModule, loginServiceProvider);
  }

  public static LoginRepository provideLoginRepositoryFromProvider(LoginModule loginModule,
      Provider<LoginService> loginServiceProvider) {
    return provideLoginRepository(loginModule, loginServiceProvider.get());
  }

  public static LoginRepository provideLoginRepository(LoginModule instance,
      LoginService loginService) {
    // A null repository from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLoginRepository(loginService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
