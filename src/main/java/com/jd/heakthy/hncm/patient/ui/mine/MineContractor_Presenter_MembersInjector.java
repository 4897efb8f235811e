/*
 * Dagger members injector for the profile presenter that fills two fields, loginRepository and
 * mainRepository, each from its own provider. injectMembers sets the login repository first and
 * then the main repository, calling each provider's get() once per injection.
 */
package com.jd.heakthy.hncm.patient.ui.mine;

import com.jd.heakthy.hncm.patient.api.MainRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineContractor_Presenter_MembersInjector implements MembersInjector<MineContractor.Presenter> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<MainRepository> mainRepositoryProvider;

  public MineContractor_Presenter_MembersInjector(
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MainRepository> mainRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  /**
   * The arguments must come in the same order as the constructor's parameters: the login provider
   * first, then the main provider.
   */
  public static MembersInjector<MineContractor.Presenter> create(
      Provider<LoginRepository> loginRepository,Provider<MainRepository> mainRepositoryProvider) {
    return new MineContractor_Presenter_MembersInjector(loginRepository,mainRepositoryProvider);
  }

  @Override
  public void injectMembers(MineContractor.Presenter instance) {
    // Both fields are set before injectMembers returns, so the presenter can use either repository
    // once injection ends.
    injectLoginRepository(instance, loginRepositoryProvider.get());
    injectMainRepository(instance, mainRepositoryProvider.get());
  }

  public static void injectLoginRepository(
      MineContractor.Presenter instance, LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
  /**
   * Like the other setter, this assigns the field directly and needs it to be visible from this
   * package.
   */
  public static void injectMainRepository(
          MineContractor.Presenter instance, MainRepository mainRepository) {
    instance.mainRepository = mainRepository;
  }
}
