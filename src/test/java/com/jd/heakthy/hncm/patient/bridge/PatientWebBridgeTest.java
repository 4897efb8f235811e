/*
 * Robolectric tests that open a web page through AppRouter, build the started BaseWebActivity from
 * its intent, and take the object registered under the JavaScript name HnPatientCommon from the
 * shadow WebView, so its methods can be called the way page script would call them. Each test then
 * checks the bridge's answers, or the activities, intents, stored user or log lines its calls
 * leave behind. The logged-in user is static in UserManager, so tests that save one rely on logOut
 * running after every test. The last test calls two bridges from a separate thread and expects
 * their script callbacks to appear only once the main looper is idled.
 */
package com.jd.heakthy.hncm.patient.bridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.jd.dh.app.video_inquire.VideoCallActivity;
import com.jd.dh.app.video_inquire.core.VideoInquiry;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.face.JDFaceManagerInterface;
import com.jd.healthy.smartmedical.face.JdjrFaceBridge;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.web.BaseWebActivity;
import com.jd.healthy.smartmedical.web.NativeWebActivity;
import com.selroza.risk.identity.face.protocol.IdentityServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** A page with HnPatientCommon, opened the way the app opens pages, and a video call started from a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class PatientWebBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds, creates, starts and resumes the activity from the intent that AppRouter.openWeb
     * queued on the shadow application, so the page is opened by the same route the app uses.
     */
    private BaseWebActivity page(String path) {
        AppRouter.openWeb(path);
        return Robolectric.buildActivity(BaseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView web(BaseWebActivity page) {
        // getWebView() returns a wrapper; its getView() is cast to the platform WebView so the
        // Robolectric shadow can report loaded URLs, evaluated script and registered JavaScript
        // interfaces.
        return shadowOf((android.webkit.WebView) page.getWebView().getView());
    }

    private static PatientWebBridge bridge(BaseWebActivity page) {
        // getJavascriptInterface returns null when nothing is registered under this name, and the
        // cast fails if an object of another type was registered.
        return (PatientWebBridge) web(page).getJavascriptInterface("HnPatientCommon");
    }

    @After
    public void logOut() {
        UserManager.clearUser(); // the user lives in memory across this class's tests, each with a new App
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Consumes one queued start and returns its class name, or null when none is queued, so a
        // test can also assert that nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pageGetsTheAppsBridgeAndItsAnswers() throws Exception {
        UserInfo user = new UserInfo();
        user.phone = "13900000001";
        user.token = "tk-1";
        UserManager.saveUser(user);
        BaseWebActivity page = page("/m/home");

        // The saved token is added as a query parameter after the server URL and the path, so
        // /m/home becomes <server>/m/home?token=tk-1.
        assertEquals(BackendApp.server.url() + "/m/home?token=tk-1", web(page).getLastLoadedUrl());
        PatientWebBridge bridge = bridge(page);
        assertTrue(page.getWebView().getSettings().getUserAgentString().endsWith(bridge.getUA()));
        assertEquals(Utils.getUA(), bridge.getUA());
        assertEquals("13900000001", new JSONObject(bridge.getUserInfo()).getString("phone"));
        assertTrue(new JSONObject(bridge.getAppInfo()).has("appVersionCode"));
        assertFalse(bridge.getDeviceId().isEmpty());
        // rd_getAppInfo is expected to answer with this fixed sourceUrl, separate from the version
        // fields that getAppInfo returns.
        assertEquals("AI_TRIAGE_LINK_APP", new JSONObject(bridge.rd_getAppInfo()).getString("sourceUrl"));
    }

    @Test
    public void pageOpensPagesLoginAndTabsAndCloses() {
        BaseWebActivity page = page("/m/home");
        PatientWebBridge bridge = bridge(page);

        bridge.gotoNewWeb("/m/doctor?doctorId=7");
        // The new page's intent keeps the relative path unchanged in web_url, unlike the loaded
        // URL above, which had the server prefixed.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/m/doctor?doctorId=7", next.getStringExtra("web_url"));
        bridge.userLogin();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // rd_finishWeb is expected to open the tabs on index 0; the -1 default makes a missing
        // extra fail the assertion.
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

        // Unregistering must clear both the in-memory login and the stored user JSON, and then
        // finish the page.
        bridge(page).unregisterUser();
        assertFalse(UserManager.isLoggedIn());
        assertNull(UserManager.getStoredUserJson());
        assertTrue(page.isFinishing());
    }

    @Test
    public void openVideoFromThePageStartsTheCall() {
        BaseWebActivity page = page("/m/im/detail");
        // Numeric ids in the JSON are expected back as strings in the parcelled config: diagId
        // 70001 becomes "70001", doctorId becomes the callee (to) and patientId the caller (from).
        bridge(page).patientOpenVideo("{\"diagId\":70001,\"patientId\":5001,\"doctorId\":3001,\"roomID\":31001}");

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        VideoInquiry.Config config = call.getParcelableExtra(VideoInquiry.EXTRA_CONFIG);
        assertEquals("70001", config.getDiagId());
        assertEquals("3001", config.getTo().getId());
        assertEquals("5001", config.getFrom().getId());
    }

    @Test
    public void identityVerifyLeavesNoSecretInTheLog() throws Exception {
        BaseWebActivity page = page("/m/verify");
        // The page's own call comes first, carrying the token, key, name and ID number that no log
        // line may contain.
        bridge(page).startIdentityVerify("{\"verifyToken\":\"vt-secret\",\"businessId\":\"b1\",\"appName\":\"hncm\","
                + "\"appAuthorityKey\":\"ak-secret\",\"patientName\":\"张三\",\"IDCardNumber\":\"110101199001011234\"}");
        IdentityServer.baseUrl = BackendApp.server.url(); // the face engine's check: an unknown token
        List<JSONObject> answers = new ArrayList<>();
        JdjrFaceBridge jdjr = new JdjrFaceBridge(page);
        jdjr.setOnFaceVerifyResultListener(answers::add);
        jdjr.startIdentityVerify("vt-secret", "b1", "hncm", "ak-secret");
        // Each verify path answers asynchronously through its listener; await polls until that
        // path has added its one answer before the second path starts.
        BackendApp.await(() -> answers.size() == 1);
        JDFaceManagerInterface rn = new JDFaceManagerInterface(page);
        rn.setOnFaceVerifyResultListener(answers::add);
        rn.checkIdentityVerity("b1", "hncm", "ak-secret", "vt-secret", null);
        BackendApp.await(() -> answers.size() == 2);

        // Exactly three lines are logged under this tag over the three calls; then every captured
        // log line, of any tag, is checked against each sensitive value.
        assertEquals(3, ShadowLog.getLogsForTag("appName ======").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String secret : new String[]{"vt-secret", "ak-secret", "张三", "110101199001011234"}) {
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
    }

    @Test
    public void verifyWithoutTokenIsAnsweredOnTheUiThread() throws Exception {
        BaseWebActivity page = page("/m/verify");
        PatientWebBridge bridge = bridge(page);
        AppRouter.openNativeWeb("/m/verify");
        // A second kind of page, opened with openNativeWeb, gets the ReactNativeWebView interface
        // through injectVerifyFace instead of HnPatientCommon.
        NativeWebActivity rnPage = Robolectric.buildActivity(NativeWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView rnWeb = rnPage.findViewById(com.jd.healthy.smartmedical.web.R.id.webview);
        JDFaceManagerInterface.injectVerifyFace(rnWeb, new JDFaceManagerInterface.Config(rnPage));
        JDFaceManagerInterface rn = (JDFaceManagerInterface) shadowOf(rnWeb).getJavascriptInterface("ReactNativeWebView");

        Thread jsThread = new Thread(() -> { // pages call their bridges on a thread of their own
            // An empty verifyToken makes both calls fail before any face flow starts; callbackFn
            // names the script function that receives the answer.
            bridge.startIdentityVerify("{\"callbackFn\":\"onVerified\",\"verifyToken\":\"\"}");
            rn.postMessage("{\"functionId\":\"checkIdentityVerity\",\"callbackFn\":\"onVerified\",\"data\":{\"verifyToken\":\"\"}}");
        });
        jsThread.start();
        jsThread.join();
        // join() has returned, yet neither view has evaluated any script: the answers were posted
        // to the main looper rather than run on the calling thread.
        assertNull(web(page).getLastEvaluatedJavascript());
        assertNull(shadowOf(rnWeb).getLastEvaluatedJavascript());

        shadowOf(getMainLooper()).idle();
        // After idling, the first page's answer is a javascript: URL calling onVerified, and the
        // second page's answer carries the empty-token message.
        assertTrue(web(page).getLastEvaluatedJavascript().startsWith("javascript:onVerified("));
        assertTrue(shadowOf(rnWeb).getLastEvaluatedJavascript().contains("verifyToken 不能为空"));
    }
}
