package com.jd.heakthy.hncm.patient.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jd.dh.app.video_inquire.VideoCallActivity;
import com.jd.dh.app.video_inquire.core.VideoInquiry;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.web.BaseWebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** J22 (a page with HnPatientCommon, opened the way the app opens pages) and J25's start from a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class PatientWebBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BaseWebActivity page(String path) {
        AppRouter.openWeb(path);
        return Robolectric.buildActivity(BaseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView web(BaseWebActivity page) {
        return shadowOf((android.webkit.WebView) page.getWebView().getView());
    }

    private static PatientWebBridge bridge(BaseWebActivity page) {
        return (PatientWebBridge) web(page).getJavascriptInterface("HnPatientCommon");
    }

    @After
    public void logOut() {
        UserManager.clearUser(); // the user lives in memory across this class's tests, each with a new App
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pageGetsTheAppsBridgeAndItsAnswers() throws Exception {
        UserInfo user = new UserInfo();
        user.phone = "13900000001";
        user.token = "tk-1";
        UserManager.saveUser(user);
        BaseWebActivity page = page("/m/home");

        assertEquals(BackendApp.server.url() + "/m/home?token=tk-1", web(page).getLastLoadedUrl());
        PatientWebBridge bridge = bridge(page);
        assertTrue(page.getWebView().getSettings().getUserAgentString().endsWith(bridge.getUA()));
        assertEquals(Utils.getUA(), bridge.getUA());
        assertEquals("13900000001", new JSONObject(bridge.getUserInfo()).getString("phone"));
        assertTrue(new JSONObject(bridge.getAppInfo()).has("appVersionCode"));
        assertFalse(bridge.getDeviceId().isEmpty());
        assertEquals("AI_TRIAGE_LINK_APP", new JSONObject(bridge.rd_getAppInfo()).getString("sourceUrl"));
    }

    @Test
    public void pageOpensPagesLoginAndTabsAndCloses() {
        BaseWebActivity page = page("/m/home");
        PatientWebBridge bridge = bridge(page);

        bridge.gotoNewWeb("/m/doctor?doctorId=7");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/m/doctor?doctorId=7", next.getStringExtra("web_url"));
        bridge.userLogin();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        bridge.rd_finishWeb();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(0, tabs.getIntExtra("main_tab_switch_index", -1));

        bridge.goBackWeb(); // no history: the page closes
        assertTrue(page.isFinishing());
    }

    @Test
    public void unregisterClearsTheUserAndClosesThePage() {
        UserInfo user = new UserInfo();
        user.token = "tk-2";
        UserManager.saveUser(user);
        BaseWebActivity page = page("/m/cancel");

        bridge(page).unregisterUser();
        assertFalse(UserManager.isLoggedIn());
        assertNull(UserManager.getStoredUserJson());
        assertTrue(page.isFinishing());
    }

    @Test
    public void openVideoFromThePageStartsTheCall() {
        BaseWebActivity page = page("/m/im/detail");
        bridge(page).patientOpenVideo("{\"diagId\":70001,\"patientId\":5001,\"doctorId\":3001,\"roomID\":31001}");

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        VideoInquiry.Config config = call.getParcelableExtra(VideoInquiry.EXTRA_CONFIG);
        assertEquals("70001", config.getDiagId());
        assertEquals("3001", config.getTo().getId());
        assertEquals("5001", config.getFrom().getId());
    }
}
