/*
 * Lets Dagger supply a PasswordContract.PasswordPresenter with its LoginRepository after the
 * presenter already exists. create wraps a provider, and injectMembers draws one repository from
 * it per call. The static injectLoginRepository does the assignment, so it can also be called with
 * a repository obtained elsewhere.
 */
package com.jd.heakthy.hncm.patient.password;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the loginRepository field of PasswordContract.PasswordPresenter; the field must stay
 * reachable from this package for the direct assignment to compile.
 */
public final class PasswordContract_PasswordPresenter_MembersInjector implements MembersInjector<PasswordContract.PasswordPresenter> {
    private final Provider<LoginRepository> loginRepositoryProvider;

    public PasswordContract_PasswordPresenter_MembersInjector(Provider<LoginRepository> loginRepositoryProvider) {
        this.loginRepositoryProvider = loginRepositoryProvider;
    }

    public static MembersInjector<PasswordContract.PasswordPresenter> create(Provider<LoginRepository> loginRepositoryProvider) {
        return new PasswordContract_PasswordPresenter_MembersInjector(loginRepositoryProvider);
    }

    @Override
    public void injectMembers(PasswordContract.PasswordPresenter instance) {
        // The repository is fetched at injection time, not at construction, so the provider is
        // first asked only when a presenter is injected.
        injectLoginRepository(instance, loginRepositoryProvider.get());
    }

    public static void injectLoginRepository(PasswordContract.PasswordPresenter instance, LoginRepository loginRepository) {
        instance.loginRepository = loginRepository;
    }
}
