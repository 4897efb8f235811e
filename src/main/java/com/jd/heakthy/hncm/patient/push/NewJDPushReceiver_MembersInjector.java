/*
 * Supplies a PushHolder with a MainRepository through Dagger member injection. create wraps the
 * provider, and injectMembers asks it for one repository per call. That repository goes to the
 * static injectMainRepository, which writes PushHolder.repository.
 */
package com.jd.heakthy.hncm.patient.push;

import com.jd.heakthy.hncm.patient.api.MainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the repository field of PushHolder; the field must be reachable from this
 * package.
 */
public final class NewJDPushReceiver_MembersInjector implements MembersInjector<PushHolder> {
    private final Provider<MainRepository> mainRepositoryProvider;

    public NewJDPushReceiver_MembersInjector(Provider<MainRepository> mainRepositoryProvider) {
        this.mainRepositoryProvider = mainRepositoryProvider;
    }

    public static MembersInjector<PushHolder> create(Provider<MainRepository> mainRepositoryProvider) {
        return new NewJDPushReceiver_MembersInjector(mainRepositoryProvider);
    }

    @Override
    public void injectMembers(PushHolder instance) {
        // get() runs on every injection, so injecting two holders asks the provider twice.
        injectMainRepository(instance, mainRepositoryProvider.get());
    }

    public static void injectMainRepository(PushHolder instance, MainRepository mainRepository) {
        instance.repository = mainRepository;
    }
}
