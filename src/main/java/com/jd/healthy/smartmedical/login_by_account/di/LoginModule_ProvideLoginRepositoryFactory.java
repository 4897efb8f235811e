/*
 * Builds a LoginRepository by chaining two steps: get asks the LoginService provider for a
 * service, then passes it to the module's provideLoginRepository. The result is checked for null,
 * so a module method returning null fails here with a NullPointerException instead of handing null
 * on. Every get call repeats both steps, and no instance is cached in this class; create and the
 * constructor only store their arguments.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final LoginModule module;

  private final Provider<LoginService> loginServiceProvider;

  public LoginModule_ProvideLoginRepositoryFactory(LoginModule module,
      Provider<LoginService> loginServiceProvider) {
    this.module = module;
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginRepository get() {
    return provideInstance(module, loginServiceProvider);
  }

  public static LoginRepository provideInstance(LoginModule module,
      Provider<LoginService> loginServiceProvider) {
    return proxyProvideLoginRepository(module, loginServiceProvider.get());
  }

  public static LoginModule_ProvideLoginRepositoryFactory create(LoginModule module,
      Provider<LoginService> loginServiceProvider) {
    return new LoginModule_ProvideLoginRepositoryFactory(module, loginServiceProvider);
  }

  public static LoginRepository proxyProvideLoginRepository(LoginModule instance,
      LoginService loginService) {
    return Preconditions.checkNotNull(instance.provideLoginRepository(loginService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
