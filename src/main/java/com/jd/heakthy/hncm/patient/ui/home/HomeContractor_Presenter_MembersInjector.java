/*
 * Dagger members injector that sets a home presenter's homeRepository field to a MainRepository
 * taken from a provider. The injector keeps the provider and asks it for a value on every
 * injectMembers call.
 */
package com.jd.heakthy.hncm.patient.ui.home;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeContractor_Presenter_MembersInjector implements MembersInjector<HomeContractor.Presenter> {
  private final Provider<MainRepository> homeRepositoryProvider;

  public HomeContractor_Presenter_MembersInjector(
      Provider<MainRepository> homeRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  public static MembersInjector<HomeContractor.Presenter> create(
      Provider<MainRepository> homeRepositoryProvider) {
    return new HomeContractor_Presenter_MembersInjector(homeRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeContractor.Presenter instance) {
    // get() runs on each injection, so the provider's scoping decides whether two presenters share
    // one repository.
    injectHomeRepository(instance, homeRepositoryProvider.get());
  }

  public static void injectHomeRepository(
      HomeContractor.Presenter instance, MainRepository homeRepository) {
    // The field is assigned directly, so it must stay non-private and be visible from this
    // package.
    instance.homeRepository = homeRepository;
  }
}
