package com.jd.healthy.smartmedical.login_by_account.di;

import com.jd.heakthy.hncm.patient.password.PasswordContract;
import com.jd.healthy.smartmedical.login_by_account.AccountLoginContract;
import com.jd.healthy.smartmedical.login_by_account.LoginContract;
import com.jd.healthy.smartmedical.login_by_account.OneKeyLoginContract;
import com.jd.healthy.smartmedical.login_by_account.PasswordModifyContract;

/**
 * Each method fills the repository field of one presenter type; the presenter must already exist.
 */
public interface LoginComponent {

    void injectLoginPresenter(LoginContract.LoginPresenter presenter);

    void injectPasswordModifyPresenter(PasswordModifyContract.PasswordModifyPresenter presenter);

    void injectAccountLoginPresenter(AccountLoginContract.AccountLoginPresenter presenter);

    void injectPasswordPresenter(PasswordContract.PasswordPresenter presenter);

    void injectOneKeyLoginPresenter(OneKeyLoginContract.OneKeyLoginPresenter presenter);

}
