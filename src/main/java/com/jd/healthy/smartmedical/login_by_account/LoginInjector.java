/*
 * Sets the presenter's repository field directly, overwriting any repository it already held.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

public final class LoginInjector {
  public static void injectLoginRepository(LoginContract.LoginPresenter instance,
      LoginRepository loginRepository) {
    instance.repository = loginRepository;
  }
}
