package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the mainRepository field of NewJDPushReceiver; the field must be reachable from this
 * package.
 */
public final class NewJDPushReceiver_MembersInjector implements MembersInjector<NewJDPushReceiver> {
    private final Provider<MainRepository> mainRepositoryProvider;

    public NewJDPushReceiver_MembersInjector(Provider<MainRepository> mainRepositoryProvider) {
        this.mainRepositoryProvider = mainRepositoryProvider;
    }

    public static MembersInjector<NewJDPushReceiver> create(Provider<MainRepository> mainRepositoryProvider) {
        return new NewJDPushReceiver_MembersInjector(mainRepositoryProvider);
    }

    @Override
    public void injectMembers(NewJDPushReceiver instance) {
        // Gets a value from the provider on every injection; how many instances exist depends on
        // the provider's scope.
        injectMainRepository(instance, mainRepositoryProvider.get());
    }

    public static void injectMainRepository(NewJDPushReceiver instance, MainRepository mainRepository) {
        instance.mainRepository = mainRepository;
    }
}
