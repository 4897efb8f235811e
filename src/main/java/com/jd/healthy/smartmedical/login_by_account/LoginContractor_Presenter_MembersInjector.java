/*
 * Injects a LoginRepository into a LoginContractor.Presenter by assigning the presenter's
 * loginRepository field; the injector keeps only the provider passed to create or the constructor.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginContractor_Presenter_MembersInjector implements MembersInjector<LoginContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<LoginContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginContractor.Presenter instance) {
    // The provider is queried on every call, so injecting several presenters uses whatever
    // instance the provider returns each time, shared or fresh.
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  public static void injectLoginRepository(LoginContractor.Presenter instance,
      LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
