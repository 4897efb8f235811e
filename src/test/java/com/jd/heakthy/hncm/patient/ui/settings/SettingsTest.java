/*
 * Builds AboutActivity, SettingsActivity and AccountManagerActivity under Robolectric and checks
 * which screen or web URL each entry launches, as read back by clickOpens. Settings sends the
 * account and feedback entries to LoginActivity until login() runs; on the same screen, they then
 * reach the account screen and the feedback page. Both the settings and account screens finish
 * when a CancelAccountEvent is posted through EventBusUtils. The @After hook clears the static
 * session, so each test's login state is its own.
 */
package com.jd.heakthy.hncm.patient.ui.settings;

import static com.jd.heakthy.hncm.patient.ui.mine.MineTest.PHONE;
import static com.jd.heakthy.hncm.patient.BackendApp.await;
import static com.jd.heakthy.hncm.patient.BackendApp.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.jd.dh.app.debug.DebugActivity;
import com.jd.heakthy.hncm.patient.AgreementUrls;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.ui.update.UpdateDialog;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.ModifyPasswordActivity;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.model.CancelAccountEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, Settings and account management. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The session is static: the next test's app starts logged out, as its fresh storage is. */
    @After
    public void logout() {
        UserManager.clearUser();
    }

    /**
     * Each call pops one started intent. It returns null if the click started nothing.
     */
    private Intent clickOpens(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAgreementsUpdateCheckAndDebugEntry() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The label is 当前版本 followed by the version, here 1.1.8.
        assertEquals("当前版本 1.1.8", text(about, R.id.tvVersion));
        assertEquals(AgreementUrls.INSTANCE.getAgreementUrlOne(), clickOpens(about, R.id.tvUserServiceProtocol).getStringExtra("web_url"));
        assertEquals(AgreementUrls.INSTANCE.getAgreementUrlFour(), clickOpens(about, R.id.tvPrivacyPolicy).getStringExtra("web_url"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvDebug).getVisibility()); // productHttps flavour
        assertEquals(DebugActivity.class.getName(), clickOpens(about, R.id.tvDebug).getComponent().getClassName());

        // The update check is asynchronous. await polls the latest toast until its message view
        // reads 当前为最新版本; a null toast or message view keeps the poll waiting.
        about.findViewById(R.id.tvVersionUpdate).performClick();
        await(() -> { // the stand-in's newest version is the app's own (manifest 1035): no update
            Toast toast = ShadowToast.getLatestToast();
            TextView message = toast == null ? null : toast.getView().findViewById(com.jd.healthy.smartmedical.base.R.id.message);
            return message != null && "当前为最新版本".equals(message.getText().toString());
        });
        // No update also means no UpdateDialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void settingsRoutesByLoginAndClosesOnCancelAccount() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The push label follows PushManager's notification state, so the expected text is worked
        // out the same way rather than fixed.
        assertEquals(PushManager.getInstance().areNotificationsEnabled(app) ? "已开启" : "未开启",
                text(settings, R.id.mine_app_push_text));
        // Tapping the label opens the system's app notification settings, checked by the intent
        // action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, clickOpens(settings, R.id.mine_app_push_text).getAction());
        assertEquals(LoginActivity.class.getName(), clickOpens(settings, R.id.tvAccountAndSecurity).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), clickOpens(settings, R.id.tvUserFeedBack).getComponent().getClassName());

        // After login() the same screen, not rebuilt, sends account to AccountManagerActivity. It
        // also offers a feedback entry whose web_url is the relative path /m/myFeedback.
        login();
        assertEquals(AccountManagerActivity.class.getName(), clickOpens(settings, R.id.tvAccountAndSecurity).getComponent().getClassName());
        assertEquals("/m/myFeedback", clickOpens(settings, R.id.tvMyFeedBack).getStringExtra("web_url"));
        // isFinishing is checked straight after the post with no looper idle, so the screen has to
        // react while the post is being handled.
        EventBusUtils.post(new CancelAccountEvent());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void accountShowsPhoneRoutesPasswordAndCancelAndClosesOnCancelAccount() throws Exception {
        login();
        AccountManagerActivity account = Robolectric.setupActivity(AccountManagerActivity.class);
        // Shows the logged-in phone number, the same PHONE that MineTest uses.
        assertEquals(PHONE, text(account, R.id.tvBindPhoneNum));
        assertEquals("修改密码", text(account, R.id.tvSettingPwd));
        assertEquals(ModifyPasswordActivity.class.getName(), clickOpens(account, R.id.tvSettingPwd).getComponent().getClassName());
        // The cancel button opens the write-off agreement with the phone number appended as the
        // phoneNum query parameter.
        assertEquals(AgreementUrls.PatientUrls.INSTANCE.getWriteOffAgreementUrl() + "?phoneNum=" + PHONE,
                clickOpens(account, R.id.cancelAccountBtn).getStringExtra("web_url"));
        // As on Settings, the account screen closes as soon as CancelAccountEvent is posted.
        EventBusUtils.post(new CancelAccountEvent());
        assertTrue(account.isFinishing());
    }
}
