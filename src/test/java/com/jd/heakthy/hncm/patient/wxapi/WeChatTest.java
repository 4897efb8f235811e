/*
 * Exercises the WeChat calls of PatientWebBridge (pay, status check, mini program, share) inside a
 * BaseWebActivity opened through AppRouter.openWeb. The default WithWeChat application installs a
 * WeChat package before the app starts: its signature, SDK metadata and a content provider, so the
 * WeChat SDK finds WeChat when the app registers. One test switches the application to
 * BackendApp.Agreed to run without that package. Outgoing requests are read back from started
 * intents or from the provider's recorded query arguments. Results sent to the page are read from
 * the WebView's last evaluated JavaScript. After each test, PayHelper's static api is reset by
 * reflection.
 */
package com.jd.heakthy.hncm.patient.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.bridge.PatientWebBridge;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.web.BaseWebActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** WeChat pay, mini program and share from a page, with the WeChat app present or absent as a host package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeChatTest.WithWeChat.class)
public class WeChatTest {
    /**
     * Package name of the WeChat app. It is used for the installed package, the pay entry class
     * name and the sender package in the pay answer.
     */
    private static final String WX = "com.tencent.mm";
    /** WeChat's signing certificate, which the served SDK compares the installed package against. */
    private static final String WX_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2"
            + "072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e93020301000130"
            + "0d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a0"
            + "53e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The web activity opened by openPage. web() reads its WebView through its shadow.
     */
    private BaseWebActivity page;

    /** WeChat's provider as the SDK queries it (token, settings, mini program launch): keeps the questions. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Keyed by the URI's last path segment, so a later query on the same segment replaces the
         * earlier arguments. It is static because the SDK reaches the provider instance, not the
         * test object.
         */
        static final Map<String, String[]> asked = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Returns no cursor; only the selection arguments are kept for the assertions.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            asked.put(uri.getLastPathSegment(), args);
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Each test's App is a new process: PayHelper's api starts over with it. */
    @After
    public void endProcess() throws Exception {
        // wxapi is static. Without clearing it, the next test's application would keep an api
        // created in the previous one.
        Field api = PayHelper.class.getDeclaredField("wxapi");
        api.setAccessible(true);
        api.set(null, null);
    }

    /** The app started on a phone where WeChat is installed (it registers with WeChat at start). */
    public static class WithWeChat extends BackendApp.Agreed {
        @Override
        public void onCreate() {
            // Installed before super.onCreate so that the registration made at start already finds
            // the package and provider.
            installWeChat(this);
            super.onCreate();
        }
    }

    private static void installWeChat(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = WX;
        info.signatures = new Signature[]{new Signature(WX_SIGNATURE)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WX;
        info.applicationInfo.metaData = new Bundle();
        // The metadata gives the SDK version and the pay entry class the SDK reads from the
        // installed package. The pay test expects its request at WX + .PayEntry and reuses the
        // same version number in the answer.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638058496);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WX + ".PayEntry");
        shadowOf(app.getPackageManager()).installPackage(info);
        // Registers WeChatProvider under the authority the SDK queries, so those queries land in
        // asked.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    private PatientWebBridge openPage() {
        // A relative path. openWeb starts the web activity, and its popped intent is then built
        // into a running activity.
        AppRouter.openWeb("/m/order");
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        // The bridge is the object the page registers as its HnPatientCommon JavaScript interface.
        return (PatientWebBridge) web().getJavascriptInterface("HnPatientCommon");
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) page.getWebView().getView());
    }

    @Test
    public void payRequestGoesToWeChatAndItsAnswerReachesThePage() {
        // Each JSON field the page passes is read back below from the PayReq sent to WeChat.
        openPage().wechatPay("{\"appId\":\"wx9\",\"partnerId\":\"p1\",\"prepayId\":\"pre1\",\"package\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"sign\":\"s1\"}");

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WX + ".PayEntry", sent.getComponent().getClassName());
        PayReq req = new PayReq();
        // fromBundle rebuilds the request from the intent extras. The join checks all seven fields
        // in one assertion.
        req.fromBundle(sent.getExtras());
        assertEquals("wx9 p1 pre1 Sign=WXPay n1 1700000000 s1", String.join(" ", req.appId, req.partnerId, req.prepayId,
                req.packageValue, req.nonceStr, req.timeStamp, req.sign));

        // Builds WeChat's answer: a PayResp for pre1 with errCode 0, plus the token key, content,
        // SDK version and sender package extras. _mmessage_checksum is filled from a.a called with
        // that same content, version and package.
        PayResp resp = new PayResp();
        resp.prepayId = "pre1";
        resp.errCode = 0;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://pay";
        Intent back = new Intent().setClassName(app, WXPayEntryActivity.class.getName()).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496).putExtra("_mmessage_appPackage", WX)
                .putExtra("_mmessage_checksum", a.a(content, 638058496, WX));
        // Starting WXPayEntryActivity with this intent hands the answer in. The entry then
        // finishes and forwards the result to the open page.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();

        assertTrue(entry.isFinishing());
        // The page gets wechatPayFinish with a JSON string holding type, prepayId and errCode. Its
        // quotes are escaped once for the JSON and once for the JavaScript string literal.
        assertEquals("wechatPayFinish(\"{\\\"type\\\":5,\\\"prepayId\\\":\\\"pre1\\\",\\\"errCode\\\":0}\")",
                web().getLastEvaluatedJavascript());
    }

    /**
     * This test's application is BackendApp.Agreed, so no WeChat package or provider is installed.
     */
    @Test
    @Config(application = BackendApp.Agreed.class)
    public void withoutWeChatThePageHearsSoAndPayOnlyToasts() {
        PatientWebBridge bridge = openPage();
        bridge.checkWechatStatus();
        // With WeChat absent, the status check reports 0 to the page.
        assertEquals("notifyWechatStatus(\"0\")", web().getLastEvaluatedJavascript());

        bridge.wechatPay("{\"prepayId\":\"pre1\"}");
        assertEquals("未安装微信", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText());
        // Pay only shows the 未安装微信 toast and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void miniProgramOpensWithThePagesIdAndPath() {
        // The page's appid and assignPath become the second and third query arguments. The first
        // is YOUR_WX_APP_ID, and the last two are 0 and an empty string.
        openPage().gotoWeChatApplets("{\"appid\":\"gh_1a2b\",\"assignPath\":\"pages/index?id=7\"}");

        assertArrayEquals(new String[]{"YOUR_WX_APP_ID", "gh_1a2b", "pages/index?id=7", "0", ""},
                WeChatProvider.asked.get("launchWXMiniprogram"));
    }

    @Test
    public void shareToMomentsSendsTheLink() {
        openPage().shareArticle("{\"shareLink\":\"https://h5.example.com/a/1\",\"articleTitle\":\"标题\",\"articleDes\":\"描述\"}");
        // shareArticle shows a popup of share targets. Clicking share_pyq_lin must send a request
        // with the timeline scene, as asserted below.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.share_pyq_lin).performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WX, sent.getComponent().getPackageName());
        // The request is rebuilt from the extras to check its scene, link, title and description.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://h5.example.com/a/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题 描述", req.message.title + " " + req.message.description);
    }
}
