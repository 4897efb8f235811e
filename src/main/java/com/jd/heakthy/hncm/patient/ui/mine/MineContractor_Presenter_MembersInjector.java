package com.jd.heakthy.hncm.patient.ui.mine;

import com.jd.heakthy.hncm.patient.api.MainRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineContractor_Presenter_MembersInjector implements MembersInjector<MineContractor.Presenter> {
  private final Provider<LoginRepository> homeRepositoryProvider;

  private final Provider<MainRepository> mainRepositoryProvider;

  public MineContractor_Presenter_MembersInjector(
      Provider<LoginRepository> homeRepositoryProvider,
      Provider<MainRepository> mainRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  public static MembersInjector<MineContractor.Presenter> create(
      Provider<LoginRepository> loginRepository,Provider<MainRepository> mainRepositoryProvider) {
    return new MineContractor_Presenter_MembersInjector(loginRepository,mainRepositoryProvider);
  }

  @Override
  public void injectMembers(MineContractor.Presenter instance) {
    injectHomeRepository(instance, homeRepositoryProvider.get());
    injectMainRepository(instance, mainRepositoryProvider.get());
  }

  public static void injectHomeRepository(
      MineContractor.Presenter instance, LoginRepository homeRepository) {
    instance.homeRepository = homeRepository;
  }
  public static void injectMainRepository(
          MineContractor.Presenter instance, MainRepository mainRepository) {
    instance.mainRepository = mainRepository;
  }
}
