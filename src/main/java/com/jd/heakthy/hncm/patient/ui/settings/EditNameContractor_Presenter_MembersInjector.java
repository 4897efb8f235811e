/*
 * Dagger members injector that sets the Presenter's homeRepository field. injectMembers takes a
 * MainRepository from the provider and hands it to the static injectHomeRepository, which can also
 * be called directly with a repository already in hand.
 */
package com.jd.heakthy.hncm.patient.ui.settings;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditNameContractor_Presenter_MembersInjector implements MembersInjector<EditNameContractor.Presenter> {
  private final Provider<MainRepository> homeRepositoryProvider;

  public EditNameContractor_Presenter_MembersInjector(
      Provider<MainRepository> homeRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  public static MembersInjector<EditNameContractor.Presenter> create(
      Provider<MainRepository> homeRepositoryProvider) {
    return new EditNameContractor_Presenter_MembersInjector(homeRepositoryProvider);
  }

  @Override
  public void injectMembers(EditNameContractor.Presenter instance) {
    injectHomeRepository(instance, homeRepositoryProvider.get());
  }

  public static void injectHomeRepository(EditNameContractor.Presenter instance,
      MainRepository homeRepository) {
    // The field is written from outside the class, so it must stay non-private within this
    // package.
    instance.homeRepository = homeRepository;
  }
}
