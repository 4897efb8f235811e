/*
 * Builds login repositories and injects them into the login, password and one-key presenters that
 * LoginComponent lists. Each inject call builds a new LoginService from the network component's
 * OkHttpClient through LoginModule. It wraps that service in a new LoginRepository and hands it to
 * the presenter's injector, so presenters share no service or repository. The Builder must be
 * given the network component, either directly or adapted from a BaseComponent, before build;
 * build fills in the login module itself.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.heakthy.hncm.patient.password.PasswordContract;
import com.jd.heakthy.hncm.patient.password.LoginRepositoryInjector;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.BaseComponent;
import com.jd.healthy.smartmedical.jddoctor.network.di.component.OkHttpClientProvider;
import com.jd.healthy.smartmedical.login_by_account.AccountLoginContract;
import com.jd.healthy.smartmedical.login_by_account.AccountLoginInjector;
import com.jd.healthy.smartmedical.login_by_account.FindPasswordContractor;
import com.jd.healthy.smartmedical.login_by_account.FindPasswordContractor_Presenter_MembersInjector;
import com.jd.healthy.smartmedical.login_by_account.LoginContract;
import com.jd.healthy.smartmedical.login_by_account.LoginContractor;
import com.jd.healthy.smartmedical.login_by_account.LoginContractor_Presenter_MembersInjector;
import com.jd.healthy.smartmedical.login_by_account.LoginInjector;
import com.jd.healthy.smartmedical.login_by_account.ModifyPasswordContractor;
import com.jd.healthy.smartmedical.login_by_account.ModifyPasswordContractor_Presenter_MembersInjector;
import com.jd.healthy.smartmedical.login_by_account.OneKeyLoginContract;
import com.jd.healthy.smartmedical.login_by_account.OneKeyLoginInjector;
import com.jd.healthy.smartmedical.login_by_account.PasswordModifyContract;
import com.jd.healthy.smartmedical.login_by_account.PasswordModifyInjector;
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;
import com.jd.healthy.smartmedical.login_by_account.api.LoginService;

import dagger.internal.Preconditions;

public final class DaggerLoginComponent implements LoginComponent {
  /**
   * Set once in initialize and never replaced; every service and repository is built through it.
   */
  private LoginModule loginModule;

  /**
   * The source of the OkHttpClient, asked again on every service build.
   */
  private OkHttpClientProvider networkComponent;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private LoginService provideLoginService() {
    // A null client from the network component is rejected here with a NullPointerException before
    // LoginModule sees it.
    return LoginServiceProvider.provideLoginService(loginModule, Preconditions.checkNotNull(networkComponent.getOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
  }

  private LoginRepository provideLoginRepository() {
    // Calls provideLoginService on every use, so each repository gets its own newly built Retrofit
    // service.
    return LoginRepositoryProvider.provideLoginRepository(loginModule, provideLoginService());
  }

  private void initialize(final Builder builder) {
    this.loginModule = builder.loginModule;
    // By this point build has made sure that both values are non-null.
    this.networkComponent = builder.networkComponent;
  }

  @Override
  public void inject(AccountLoginContract.AccountLoginPresenter presenter) {
    injectAccountLoginPresenter(presenter);
  }

  @Override
  public void inject(PasswordContract.PasswordPresenter presenter) {
    injectPasswordPresenter(presenter);
  }

  @Override
  public void inject(LoginContract.LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(PasswordModifyContract.PasswordModifyPresenter presenter) {
    injectPasswordModifyPresenter(presenter);
  }

  @Override
  public void inject(OneKeyLoginContract.OneKeyLoginPresenter presenter) {
    injectOneKeyLoginPresenter(presenter);
  }

  /**
   * These three presenter types go through their own member injectors but receive a repository
   * built the same way.
   */
  @Override
  public void inject(LoginContractor.Presenter presenter) {
    LoginContractor_Presenter_MembersInjector.injectLoginRepository(presenter, provideLoginRepository());
  }

  @Override
  public void inject(FindPasswordContractor.Presenter presenter) {
    FindPasswordContractor_Presenter_MembersInjector.injectLoginRepository(presenter, provideLoginRepository());
  }

  @Override
  public void inject(ModifyPasswordContractor.Presenter presenter) {
    ModifyPasswordContractor_Presenter_MembersInjector.injectLoginRepository(presenter, provideLoginRepository());
  }

  /**
   * inject ignores the returned instance; the only effect is the repository assignment.
   */
  private AccountLoginContract.AccountLoginPresenter injectAccountLoginPresenter(
      AccountLoginContract.AccountLoginPresenter instance) {
    AccountLoginInjector.injectLoginRepository(instance, provideLoginRepository());
    return instance;
  }

  private PasswordContract.PasswordPresenter injectPasswordPresenter(
      PasswordContract.PasswordPresenter instance) {
    LoginRepositoryInjector.injectLoginRepository(instance, provideLoginRepository());
    return instance;
  }

  private LoginContract.LoginPresenter injectLoginPresenter(LoginContract.LoginPresenter instance) {
    LoginInjector.injectLoginRepository(instance, provideLoginRepository());
    return instance;
  }

  private PasswordModifyContract.PasswordModifyPresenter injectPasswordModifyPresenter(
      PasswordModifyContract.PasswordModifyPresenter instance) {
    PasswordModifyInjector.injectLoginRepository(instance, provideLoginRepository());
    return instance;
  }

  private OneKeyLoginContract.OneKeyLoginPresenter injectOneKeyLoginPresenter(
      OneKeyLoginContract.OneKeyLoginPresenter instance) {
    OneKeyLoginInjector.injectLoginRepository(instance, provideLoginRepository());
    return instance;
  }

  /**
   * Collects dependencies for build, and instances come only from builder().
   */
  public static final class Builder {
    private LoginModule loginModule;

    private OkHttpClientProvider networkComponent;

    private Builder() {
    }

    public LoginComponent build() {
      // No setter here assigns loginModule, so build always supplies a new LoginModule.
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (networkComponent == null) {
        // A missing network component fails here at build time instead of at the first inject.
        throw new IllegalStateException(OkHttpClientProvider.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder networkModule(OkHttpClientProvider networkComponent) {
      // Null is rejected at once, so the check in build only catches a setter that was never
      // called.
      this.networkComponent = Preconditions.checkNotNull(networkComponent);
      return this;
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      // Adapts BaseComponent through a method reference, so the client is fetched on each service
      // build and not now.
      return networkModule(baseComponent::getOkHttpClient);
    }
  }
}
