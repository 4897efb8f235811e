/*
 * Writes the given login repository straight into a one-key-login presenter's repository field,
 * with no null check.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

public final class OneKeyLoginInjector {
  public static void injectLoginRepository(OneKeyLoginContract.OneKeyLoginPresenter instance,
      LoginRepository loginRepository) {
    instance.repository = loginRepository;
  }
}
