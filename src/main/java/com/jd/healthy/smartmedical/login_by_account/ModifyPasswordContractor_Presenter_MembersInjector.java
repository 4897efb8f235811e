/*
 * Fills in the loginRepository field of a ModifyPasswordContractor.Presenter from a stored
 * LoginRepository provider, so the presenter need not build or look up its own repository.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPasswordContractor_Presenter_MembersInjector implements MembersInjector<ModifyPasswordContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public ModifyPasswordContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<ModifyPasswordContractor.Presenter> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ModifyPasswordContractor_Presenter_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(ModifyPasswordContractor.Presenter instance) {
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  /**
   * Static so the same field assignment can run without an injector instance; it stores the given
   * repository as is, null included, with no check.
   */
  public static void injectLoginRepository(ModifyPasswordContractor.Presenter instance,
      LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
