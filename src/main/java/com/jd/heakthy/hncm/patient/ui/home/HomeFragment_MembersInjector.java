/*
 * Dagger members injector that sets the home fragment's homeRepository field to a MainRepository
 * from a provider each time injectMembers runs.
 */
package com.jd.heakthy.hncm.patient.ui.home;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<MainRepository> homeRepositoryProvider;

  public HomeFragment_MembersInjector(Provider<MainRepository> homeRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<MainRepository> homeRepositoryProvider) {
    return new HomeFragment_MembersInjector(homeRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectHomeRepository(instance, homeRepositoryProvider.get());
  }

  /**
   * The static form lets a caller that already holds a repository set the field without a
   * provider.
   */
  public static void injectHomeRepository(HomeFragment instance, MainRepository homeRepository) {
    instance.homeRepository = homeRepository;
  }
}
