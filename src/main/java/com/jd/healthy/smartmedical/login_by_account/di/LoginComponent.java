/*
 * Declares one inject method per presenter type that needs a login repository.
 * DaggerLoginComponent implements each one by building a fresh repository and setting it on the
 * presenter. The overload is picked by the argument's static type, so a new presenter type needs
 * its own method here and in the implementation.
 */
package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.heakthy.hncm.patient.password.PasswordContract;
import com.jd.healthy.smartmedical.login_by_account.AccountLoginContract;
import com.jd.healthy.smartmedical.login_by_account.FindPasswordContractor;
import com.jd.healthy.smartmedical.login_by_account.LoginContract;
import com.jd.healthy.smartmedical.login_by_account.LoginContractor;
import com.jd.healthy.smartmedical.login_by_account.ModifyPasswordContractor;
import com.jd.healthy.smartmedical.login_by_account.OneKeyLoginContract;
import com.jd.healthy.smartmedical.login_by_account.PasswordModifyContract;

public interface LoginComponent {

    void inject(LoginContract.LoginPresenter presenter);

    void inject(PasswordModifyContract.PasswordModifyPresenter presenter);

    void inject(AccountLoginContract.AccountLoginPresenter presenter);

    void inject(PasswordContract.PasswordPresenter presenter);

    void inject(OneKeyLoginContract.OneKeyLoginPresenter presenter);

    void inject(LoginContractor.Presenter presenter);

    void inject(FindPasswordContractor.Presenter presenter);

    void inject(ModifyPasswordContractor.Presenter presenter);

}
