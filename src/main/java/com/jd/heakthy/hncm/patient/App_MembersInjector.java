/*
 * Sets the mainRepository field of an App instance for Dagger. injectMembers pulls one
 * MainRepository from the provider on each call and passes it to the static injectMainRepository,
 * which assigns it directly.
 */
package com.jd.heakthy.hncm.patient;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<MainRepository> mainRepositoryProvider;

    public App_MembersInjector(Provider<MainRepository> mainRepositoryProvider) {
        this.mainRepositoryProvider = mainRepositoryProvider;
    }

    public static MembersInjector<App> create(Provider<MainRepository> mainRepositoryProvider) {
        return new App_MembersInjector(mainRepositoryProvider);
    }

    @Override
    public void injectMembers(App instance) {
        // get() runs on every injection, so the provider's binding decides whether the repository
        // is shared or new.
        injectMainRepository(instance, mainRepositoryProvider.get());
    }

    public static void injectMainRepository(App instance, MainRepository mainRepository) {
        instance.mainRepository = mainRepository;
    }
}
