/*
 * Supplies HomeActivity.HomePresenter with a MainRepository by Dagger member injection. create
 * wraps the provider, injectMembers draws one repository per call, and the static
 * injectHomeRepository assigns it.
 */
package com.jd.heakthy.hncm.patient.ui;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_HomePresenter_MembersInjector implements MembersInjector<HomeActivity.HomePresenter> {
    private final Provider<MainRepository> homeRepositoryProvider;

    public HomeActivity_HomePresenter_MembersInjector(Provider<MainRepository> homeRepositoryProvider) {
        this.homeRepositoryProvider = homeRepositoryProvider;
    }

    public static MembersInjector<HomeActivity.HomePresenter> create(Provider<MainRepository> homeRepositoryProvider) {
        return new HomeActivity_HomePresenter_MembersInjector(homeRepositoryProvider);
    }

    @Override
    public void injectMembers(HomeActivity.HomePresenter instance) {
        injectHomeRepository(instance, homeRepositoryProvider.get());
    }

    public static void injectHomeRepository(HomeActivity.HomePresenter instance, MainRepository homeRepository) {
        // The parameter is named homeRepository but the target field is repository, so renaming
        // that field in HomePresenter means changing this line too.
        instance.repository = homeRepository;
    }
}
