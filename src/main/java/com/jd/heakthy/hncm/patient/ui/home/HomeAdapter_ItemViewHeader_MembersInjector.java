/*
 * Supplies a HomeAdapter.ItemViewHeader with a MainRepository by Dagger member injection. create
 * wraps the provider, and injectMembers hands one repository per call to the static
 * injectHomeRepository.
 */
package com.jd.heakthy.hncm.patient.ui.home;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeAdapter_ItemViewHeader_MembersInjector implements MembersInjector<HomeAdapter.ItemViewHeader> {
    private final Provider<MainRepository> homeRepositoryProvider;

    public HomeAdapter_ItemViewHeader_MembersInjector(Provider<MainRepository> homeRepositoryProvider) {
        this.homeRepositoryProvider = homeRepositoryProvider;
    }

    public static MembersInjector<HomeAdapter.ItemViewHeader> create(Provider<MainRepository> homeRepositoryProvider) {
        return new HomeAdapter_ItemViewHeader_MembersInjector(homeRepositoryProvider);
    }

    @Override
    public void injectMembers(HomeAdapter.ItemViewHeader instance) {
        injectHomeRepository(instance, homeRepositoryProvider.get());
    }

    public static void injectHomeRepository(HomeAdapter.ItemViewHeader instance, MainRepository homeRepository) {
        // This is a direct field assignment, so homeRepository in ItemViewHeader must stay
        // non-private, reachable from this package and typed as MainRepository.
        instance.homeRepository = homeRepository;
    }
}
