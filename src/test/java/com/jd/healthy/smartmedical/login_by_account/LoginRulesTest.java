/*
 * Checks how the login and password screens refuse bad input. Local checks on phone format, the
 * agreement and the passwords show their toast right after the click, with no await. Server
 * refusals of a wrong code, wrong password, wrong old password or expired tokens show the server's
 * messages once the answer arrives. The last test calls TokenInterceptor directly and checks that
 * a refresh answered with a non-JSON page is returned to the caller unchanged.
 */
package com.jd.healthy.smartmedical.login_by_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.api.TokenInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;

public class LoginRulesTest extends LoginTestBase {

    @Test
    public void loginChecksPhoneAgreementCodeAndPassword() throws Exception {
        LoginActivity a = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Login starts out disabled.
        assertFalse(a.findViewById(R.id.tvLogin).isEnabled());
        type(a, R.id.etPhoneNum, "12345");
        // "12345" fails the phone check: the toast is already there after idling, and the server
        // holds no code for it.
        click(a, R.id.tvVerifyCodeCountDownTimer);
        assertTrue(toasted(R.string.phone_num_not_valid));
        assertNull(server.smsCode("12345"));

        type(a, R.id.etPhoneNum, "13800000001");
        type(a, R.id.etVerifyCode, "000000");
        // With a code typed but the agreement unticked, login is refused at once with the
        // agreement message.
        click(a, R.id.tvLogin);
        assertTrue(toasts().contains("请同意《用户协议》及《隐私政策》"));

        click(a, R.id.ivCheckStatus);
        // With the agreement ticked, the wrong code reaches the server, and its error shows once
        // the reply comes back on OkHttp's threads.
        click(a, R.id.tvLogin);
        await(() -> toasts().contains("验证码错误"));

        // Switching to password login hides the phone row.
        click(a, R.id.tvSwitchLogin);
        assertFalse(shown(a, R.id.llPhoneNum));
        type(a, R.id.etAccount, "13800000001");
        type(a, R.id.etPassword, "wrong123");
        click(a, R.id.tvLogin);
        await(() -> toasts().contains("账号不存在或密码错误"));
        // A wrong password leaves the user logged out and the screen open.
        assertFalse(UserManager.isLoggedIn() || a.isFinishing());
    }

    @Test
    public void findPasswordRejectsAWrongCode() throws Exception {
        FindPasswordActivity a = open(FindPasswordActivity.class, new Intent(app, FindPasswordActivity.class));
        type(a, R.id.etPhoneNum, "13800000001");
        type(a, R.id.etVerifyCode, "000000");
        click(a, R.id.tvSubmit);
        // A wrong code shows the wrong-code toast and keeps the screen open.
        await(() -> toasted(R.string.verify_code_wrong));
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordsAreCheckedHereAndByTheServer() throws Exception {
        // Reset mode with the made-up code "000000", which the server will refuse.
        Intent reset = new Intent(app, SettingPasswordActivity.class).putExtra("is_init", false)
                .putExtra("phone_num", "13800000001").putExtra("verify_code", "000000");
        SettingPasswordActivity set = open(SettingPasswordActivity.class, reset);
        type(set, R.id.etNewPassword, "abc12345");
        // Two different entries are caught by the screen itself with the not-same toast.
        type(set, R.id.etNewPasswordAgain, "abc12346");
        click(set, R.id.tvSubmit);
        assertTrue(toasted(R.string.pwd_not_same));
        // "123456" fails the format check, while "xyz98765" below passes it and goes to the
        // server.
        type(set, R.id.etNewPassword, "123456");
        type(set, R.id.etNewPasswordAgain, "123456");
        click(set, R.id.tvSubmit);
        assertTrue(toasted(R.string.pwd_format_wrong));
        type(set, R.id.etNewPassword, "xyz98765");
        type(set, R.id.etNewPasswordAgain, "xyz98765");
        click(set, R.id.tvSubmit);
        // The server's refusal shows both the failure toast and its reason, and the old password
        // still works.
        await(() -> toasts().contains("密码设置失败"));
        assertTrue(toasts().contains("验证码错误") && server.checkPassword("13800000001", "abc12345"));

        // Changing a password needs a session, so this logs in first.
        loginByPassword(new Intent(app, LoginActivity.class), "13800000001", "abc12345");
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
        // A wrong old password is refused by the server, and its reason is toasted with the
        // failure message.
        type(modify, R.id.etOldPassword, "abc00000");
        type(modify, R.id.etNewPassword, "new12345");
        type(modify, R.id.etNewPasswordAgain, "new12345");
        click(modify, R.id.tvSubmit);
        await(() -> toasts().contains("修改密码失败"));
        assertTrue(toasts().contains("用户原密码不对"));

        // With both tokens expired, the app's refresh also fails, the session-expired toast
        // appears, and the login screen is started, which next asserts.
        server.expireToken(UserManager.getToken()); // the app refreshes an expired token: the refresh fails too
        server.expireToken(UserManager.getRefreshToken());
        type(modify, R.id.etOldPassword, "abc12345");
        click(modify, R.id.tvSubmit);
        await(() -> toasts().contains("登录已过期"));
        next(LoginActivity.class);
    }

    @Test
    public void aRefreshAnsweredWithoutJsonIsHandedBack() throws Exception {
        // Sets up a session so that UserManager.getToken has a value to send.
        BackendApp.login();
        MockWebServer gateway = new MockWebServer(); // token expired, then a refresh answered by a page, not JSON
        // The first answer carries code 10303, which makes the interceptor refresh; the refresh
        // gets the second answer, an HTML page.
        gateway.enqueue(new MockResponse().setBody("{\"code\":\"10303\"}"));
        gateway.enqueue(new MockResponse().setBody("<html>busy</html>"));
        gateway.start();
        String host = ApiConst.ServerHost;
        // Points the refresh at the mock gateway; the regex strips the trailing slash that
        // url("/") ends with.
        ApiConst.ServerHost = gateway.url("/").toString().replaceAll("/$", "");
        try {
            // A bare client with only TokenInterceptor, so this checks the interceptor on its own.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
            Response answer = client.newCall(new Request.Builder().url(gateway.url("/p/a"))
                    .header("token", UserManager.getToken()).build()).execute();
            // The caller gets the refresh answer's HTML body instead of an error.
            assertEquals("<html>busy</html>", answer.body().string());
        } finally {
            // ServerHost is static, so it is put back for the other tests.
            ApiConst.ServerHost = host;
            gateway.shutdown();
        }
    }
}
