/*
 * Supplies a FindPasswordContractor.Presenter with its LoginRepository by writing straight into
 * the presenter's loginRepository field. An injector built with create or the constructor holds
 * the repository provider; each injectMembers call asks that provider for an instance and hands it
 * to the static injectLoginRepository, which callers can also use directly to assign a repository
 * without a provider.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPasswordContractor_Presenter_MembersInjector implements MembersInjector<FindPasswordContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public FindPasswordContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<FindPasswordContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new FindPasswordContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(FindPasswordContractor.Presenter instance) {
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  public static void injectLoginRepository(FindPasswordContractor.Presenter instance,
      LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
