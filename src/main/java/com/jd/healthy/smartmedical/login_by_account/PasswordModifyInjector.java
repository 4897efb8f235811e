/*
 * Assigns the given login repository to a password-modify presenter's repository field; a later
 * call overwrites an earlier one.
 */
package com.jd.healthy.smartmedical.login_by_account;

import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository;

import dagger.MembersInjector;

public final class PasswordModifyInjector {
  public static void injectLoginRepository(
      PasswordModifyContract.PasswordModifyPresenter instance, LoginRepository loginRepository) {
    instance.repository = loginRepository;
  }
}
