/*
 * Assigns the given LoginRepository straight into the presenter's loginRepository field, so that
 * field must be reachable from this package, and this call must happen before the presenter uses
 * the repository.
 */
package com.jd.heakthy.hncm.patient.password;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

public final class LoginRepositoryInjector {
  public static void injectLoginRepository(PasswordContract.PasswordPresenter instance, LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
