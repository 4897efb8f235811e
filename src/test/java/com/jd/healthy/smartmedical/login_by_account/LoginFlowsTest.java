/*
 * Drives the app's login and password screens end to end through LoginTestBase's helpers: login by
 * password, by SMS code and by one-key login, plus finding, resetting, changing and first setting
 * a password. Each test checks what the server recorded, the session that UserManager holds, what
 * was saved, and which events or toasts were posted. Screens that a route starts are opened with
 * next, so the route's own intent and extras reach them.
 */
package com.jd.healthy.smartmedical.login_by_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.g.gysdk.GYManager;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.login_by_account.model.AutoLoginFlag;
import com.jd.healthy.smartmedical.login_by_account.model.CloseBlankPageEvent;
import com.jd.healthy.smartmedical.login_by_account.model.LoginEvent;
import com.jd.healthy.smartmedical.login_by_account.model.LoginStatusEvent;
import com.jd.healthy.smartmedical.login_by_account.model.PasswordSetEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The login and password screens in the app. Its stand-in lives once per JVM: the seeded password of 13800000001
 * serves loginByPasswordFromBlankPage before modifyPassword changes it (the tests run in name order);
 * findAndResetPassword and firstPasswordOnItsRoute change passwords of accounts no other test uses.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowsTest extends LoginTestBase {

    @Test
    public void loginByPasswordFromBlankPage() throws Exception {
        // The from_page extra "BlankActivity" is what makes login post a CloseBlankPageEvent with
        // isLogin true; the SMS test, which has no extra, checks that no such event is posted.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("from_page", "BlankActivity");
        loginByPassword(intent, "13800000001", "abc12345");

        UserInfo user = UserManager.getUser();
        assertEquals("hn_50001", user.pin);
        assertEquals("小林", UserManager.getNickName());
        // The saved login_bean in the patient preferences must contain the new session token.
        assertTrue(PreferenceStore.forHnPatient().getString("login_bean").contains(user.token));
        assertTrue(posted(LoginEvent.class) && posted(LoginStatusEvent.class) && posted(AutoLoginFlag.class));
        assertTrue(events.stream().anyMatch(e -> e instanceof CloseBlankPageEvent && ((CloseBlankPageEvent) e).isLogin()));
        assertTrue(toasted(R.string.login_success));
    }

    @Test
    public void loginBySmsWithCountdownRegistersNewPhone() throws Exception {
        LoginActivity a = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(a, R.id.etPhoneNum, "13900000009");
        click(a, R.id.tvVerifyCodeCountDownTimer);
        // Once the code is sent, the timer shows 60 seconds left through code_timer_left; the wait
        // is needed because the send completes on OkHttp's threads.
        await(() -> text(a, R.id.tvVerifyCodeCountDownTimer).equals(a.getString(R.string.code_timer_left, 60)));
        assertFalse(a.findViewById(R.id.tvVerifyCodeCountDownTimer).isEnabled());
        // Login is still disabled at this point, before any code has been typed.
        assertFalse(a.findViewById(R.id.tvLogin).isEnabled());

        // The code is read from what the server holds for this phone, the same code the phone
        // would receive.
        type(a, R.id.etVerifyCode, server.smsCode("13900000009"));
        // This ticks the agreement; without it login is refused with the agreement toast, as
        // LoginRulesTest shows.
        click(a, R.id.ivCheckStatus);
        click(a, R.id.tvLogin);
        await(a::isFinishing);

        assertEquals("13900000009", UserManager.getUser().phone);
        // The unknown phone was registered during login, with a nickname that ends in its last
        // four digits.
        assertEquals("患者0009", server.nickname("13900000009"));
        // The server no longer holds a code for this phone after a successful login.
        assertNull(server.smsCode("13900000009"));
        assertFalse(posted(CloseBlankPageEvent.class));
    }

    @Test
    public void loginByOneKeyThroughTheGateway() throws Exception {
        // LoginActivity goes straight on to OneKeyLoginActivity and passes from_page along to it.
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("from_page", "BlankActivity"));
        OneKeyLoginActivity oneKey = next(OneKeyLoginActivity.class);
        assertEquals("BlankActivity", oneKey.getIntent().getStringExtra("from_page"));
        // The phone number is shown masked, with only its first three and last four digits
        // visible.
        assertEquals("138****8000", text(oneKey, R.id.tvPhone));

        ((CheckBox) oneKey.findViewById(R.id.cbPrivacy)).setChecked(true);
        // The privacy box is ticked before login.
        click(oneKey, R.id.tvLogin);
        await(oneKey::isFinishing);

        assertEquals(GYManager.SEED_PHONE, UserManager.getUser().phone);
        assertNotNull(server.nickname(GYManager.SEED_PHONE));
        assertTrue(posted(CloseBlankPageEvent.class) && posted(AutoLoginFlag.class));
        // The login screen underneath finishes as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void findAndResetPassword() throws Exception {
        // AppRouter starts FindPasswordActivity, and next opens it with the intent the route used.
        AppRouter.openForgetPassword();
        FindPasswordActivity find = next(FindPasswordActivity.class);
        // The send-code control starts out hidden.
        assertFalse(shown(find, R.id.tvVerifyCodeCountDownTimer));
        type(find, R.id.etPhoneNum, "13800000002");
        click(find, R.id.tvVerifyCodeCountDownTimer);
        // The wait covers both the server storing the code and the success toast.
        await(() -> server.smsCode("13800000002") != null && toasted(R.string.verify_code_send_success));
        type(find, R.id.etVerifyCode, server.smsCode("13800000002"));
        // A correct code finishes this screen and starts SettingPasswordActivity.
        click(find, R.id.tvSubmit);
        await(find::isFinishing);

        SettingPasswordActivity set = next(SettingPasswordActivity.class);
        // The default of true means false here can only come from the route, which opens the
        // screen in reset mode rather than first-password mode.
        assertFalse(set.getIntent().getBooleanExtra("is_init", true));
        type(set, R.id.etNewPassword, "xyz98765");
        type(set, R.id.etNewPasswordAgain, "xyz98765");
        click(set, R.id.tvSubmit);
        await(() -> shown(set, R.id.tvSettingSuccess));

        assertTrue(server.checkPassword("13800000002", "xyz98765"));
        // On success the password form hides and the submit button is relabelled to log in now.
        assertFalse(shown(set, R.id.llSettingPwd));
        assertEquals(set.getString(R.string.login_now), text(set, R.id.tvSubmit));
        // This click posts PasswordSetEvent, finishes the screen and starts LoginActivity; next
        // asserts that it started.
        click(set, R.id.tvSubmit);
        assertTrue(posted(PasswordSetEvent.class) && set.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void modifyPassword() throws Exception {
        // Changing a password needs a logged-in session, so this logs in with the password that
        // was seeded.
        loginByPassword(new Intent(app, LoginActivity.class), "13800000001", "abc12345");
        AppRouter.openModifyPassword();
        ModifyPasswordActivity a = next(ModifyPasswordActivity.class);
        type(a, R.id.etOldPassword, "abc12345");
        type(a, R.id.etNewPassword, "new12345");
        type(a, R.id.etNewPasswordAgain, "new12345");
        click(a, R.id.tvSubmit);
        await(a::isFinishing);

        assertTrue(toasted(R.string.pwd_setting_success));
        assertTrue(server.checkPassword("13800000001", "new12345"));
    }

    @Test
    public void firstPasswordOnItsRoute() throws Exception {
        // Logging in by SMS with an unused number creates an account that has no password yet
        // (hasPassword 0).
        loginBySms("13900000002");
        assertEquals(0, UserManager.getUser().hasPassword);
        Bundle extras = new Bundle();
        extras.putBoolean("is_init", true);
        // The /login/initPassword route with is_init true opens SettingPasswordActivity in
        // first-password mode, without the phone and code extras that the reset path passes.
        ARouter.getInstance().build("/login/initPassword").with(extras).navigation();
        SettingPasswordActivity a = next(SettingPasswordActivity.class);
        type(a, R.id.etNewPassword, "first123");
        type(a, R.id.etNewPasswordAgain, "first123");
        click(a, R.id.tvSubmit);
        await(a::isFinishing);

        assertTrue(server.checkPassword("13900000002", "first123"));
        // The session's user is updated to hasPassword 1 after the password is set.
        assertEquals(1, UserManager.getUser().hasPassword);
        assertTrue(posted(PasswordSetEvent.class));
    }
}
