/*
 * Opens the app's web screens through AppRouter and checks, through Robolectric's ShadowWebView,
 * what they load and run. The checks cover the URL built from WebConfig.baseWeb with the token
 * added, the user-agent suffix, each page's own copy of the registered bridge and mixed content
 * blocked. They also cover pay and face-verify results sent back as JavaScript, camera capture for
 * the file chooser, location and microphone prompts, a weixin pay link with no app to handle it,
 * and fullscreen video. setUp fills the static registry and config before each test, and open
 * builds the activity that the router has just started.
 */
package com.jd.healthy.smartmedical.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.utils.ScreenUtils;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.common.ev.WechatPayEvent;
import com.jd.healthy.smartmedical.common.event.FaceVerifyResultEvent;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebPagesTest {

    /** A page bridge as the app registers one (the app's is HnPatientCommon). */
    public static class EchoBridge extends JsBridge {
        /**
         * The annotation exposes echo to the page's JavaScript.
         */
        @JavascriptInterface
        public String echo(String text) {
            return text;
        }

        /**
         * Each page gets a copy made here, so the registered instance is never bound to an
         * activity; the first test checks this with assertNotSame.
         */
        @Override
        public JsBridge deepCopy() {
            return new EchoBridge();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final EchoBridge registered = new EchoBridge();

    @Before
    public void setUp() {
        // AppRouter navigates through ARouter, which must be initialised for the application
        // before any route can open.
        ARouter.init(app);
        // Relative paths given to openWeb are resolved against this base.
        WebConfig.baseWeb = "https://h5.example.com";
        BridgeRegistry.register(Collections.singletonMap("HnPatientCommon", registered));
        BridgeRegistry.setUserAgent("HnPatient/2.1.0");
        BridgeRegistry.setToken("tk-42");
    }

    private <T extends Activity> T open(Class<T> type) {
        // The shadow application records the start made by the route; the activity is built from
        // that intent, so its extras reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ShadowWebView web(BaseWebActivity activity) {
        // getWebView returns a wrapper, and getView gives the platform WebView that Robolectric
        // can shadow.
        return shadowOf((android.webkit.WebView) activity.getWebView().getView());
    }

    @Test
    public void openWebLoadsThePageWithUserAgentTokenAndBridge() {
        AppRouter.openWeb("/m/doctor?doctorId=7");
        BaseWebActivity activity = open(BaseWebActivity.class);

        ShadowWebView web = web(activity);
        // The path "/m/doctor?doctorId=7" is put after the base, and since it already has a query
        // the token follows as "&token=tk-42".
        assertEquals("https://h5.example.com/m/doctor?doctorId=7&token=tk-42", web.getLastLoadedUrl());
        // The registered agent is added after a space at the end of the WebView's own user-agent
        // string.
        assertTrue(activity.getWebView().getSettings().getUserAgentString().endsWith(" HnPatient/2.1.0"));
        EchoBridge attached = (EchoBridge) web.getJavascriptInterface("HnPatientCommon");
        assertNotSame(registered, attached);
        // The copy holds references to this activity and its WebView.
        assertSame(activity, attached.activityRef.get());
        assertSame(activity.getWebView(), attached.webViewRef.get());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.getWebView().getSettings().getMixedContentMode());
    }

    @Test
    public void agreementLoadsOnTheBaseUrlWithTheBridge() {
        AppRouter.openNativeWeb("/m/agreement?agreementId=3");
        NativeWebActivity activity = open(NativeWebActivity.class);

        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        // The native page loads the path on the base URL with no token added.
        assertEquals("https://h5.example.com/m/agreement?agreementId=3", web.getLastLoadedUrl());
        assertSame(activity, ((EchoBridge) web.getJavascriptInterface("HnPatientCommon")).activityRef.get());
        WebSettings settings = ((android.webkit.WebView) activity.findViewById(R.id.webview)).getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

        // Even with history to go back to, the close button finishes the screen instead of going
        // back.
        web.setCanGoBack(true); // the user followed a link inside the page
        activity.findViewById(R.id.ivWebClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAndFaceResultsReachThePage() {
        // A full URL is loaded as given.
        AppRouter.openWeb("https://h5.example.com/m/pay");
        BaseWebActivity activity = open(BaseWebActivity.class);

        WechatPayEvent pay = new WechatPayEvent();
        pay.errCode = -2;
        EventBus.getDefault().post(pay);
        // The pay event becomes a call to wechatPayFinish with the JSON {type:0, errCode:-2}
        // passed as an escaped JavaScript string.
        assertEquals("wechatPayFinish(\"{\\\"type\\\":0,\\\"errCode\\\":-2}\")", web(activity).getLastEvaluatedJavascript());

        EventBus.getDefault().post(new FaceVerifyResultEvent(0, "ok", "vt"));
        // The face result becomes a javascript: call to startIdentityVerifyCallBack with code, msg
        // and token as JSON in single quotes.
        assertEquals("javascript:startIdentityVerifyCallBack('{\"code\":0,\"msg\":\"ok\",\"token\":\"vt\"}')",
                web(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void cameraShotAnswersTheFileChooserWithTheCaptureUri() {
        // Camera permission is granted up front, so the chooser can offer camera capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppRouter.openWeb("/m/upload");
        BaseWebActivity activity = open(BaseWebActivity.class);
        // A one-slot array lets the lambda store the answer the callback receives.
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;

        WebContract.WebPresenter presenter = (WebContract.WebPresenter) activity.presenter;
        // WebChromeClientImpl is an inner class of the presenter, so a new instance is enough to
        // call onShowFileChooser directly.
        presenter.new WebChromeClientImpl().onShowFileChooser(activity.getWebView(), callback, new Params());

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The first initial intent is the camera capture, and it writes to a content Uri.
        Intent camera = (Intent) extra[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // A successful result with no data is answered with the capture Uri as the only element.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(1, answer[0].length);
        assertEquals(output, answer[0][0]);

        // a camera app that answers with an empty intent
        presenter.new WebChromeClientImpl().onShowFileChooser(activity.getWebView(), callback, new Params());
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty result intent also falls back to the capture Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(1, answer[0].length);
        assertEquals(output, answer[0][0]);
    }

    @Test
    public void pageGetsNoLocationAndOnlyTheMicrophoneItWasAskedFor() {
        AppRouter.openWeb("/m/consult");
        BaseWebActivity activity = open(BaseWebActivity.class);
        WebContract.WebPresenter.WebChromeClientImpl client = ((WebContract.WebPresenter) activity.presenter).new WebChromeClientImpl();

        List<Boolean> located = new ArrayList<>();
        // The prompt callback is answered with both allow and retain set to false.
        client.onGeolocationPermissionsShowPrompt("https://h5.example.com", (origin, allow, retain) -> located.add(allow || retain));
        assertEquals(Collections.singletonList(false), located);

        String[][] granted = new String[1][];
        boolean[] denied = new boolean[1];
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://h5.example.com"); }
            // The page asks for both audio and video capture.
            @Override public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { denied[0] = true; }
        };
        client.onPermissionRequest(request); // no microphone yet: the app asks, the user says no
        // Clicking tvDialogLeft in the dialog that the request opened denies it.
        ShadowDialog.getLatestDialog().findViewById(com.jd.healthy.smartmedical.common.R.id.tvDialogLeft).performClick();
        assertTrue(denied[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        client.onPermissionRequest(request);
        // Once the permissions are granted, only audio capture is granted to the page and video is
        // left out.
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[0]);
    }

    @Test
    public void payLinkWithoutWeChatLeavesThePageOpen() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        shadowOf(app).checkActivities(true); // no app answers weixin://
        String payLink = "weixin://wap/pay?prepayid=wx1";
        AppRouter.openWeb("/m/pay");
        BaseWebActivity page = open(BaseWebActivity.class);
        // The presenter's client returns false for the link and does not crash, so the page stays.
        assertFalse(((WebContract.WebPresenter) page.presenter).new WebViewClientImpl().shouldOverrideUrlLoading(page.getWebView(), payLink));

        Intent intent = new Intent(app, WebActivity.class).putExtra("web_url", "https://h5.example.com/m/pay");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity hosts its WebFragment in webFl.
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.webFl);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fragment.getWebView().getSettings().getMixedContentMode());
        assertFalse(fragment.new WebPageClient().shouldOverrideUrlLoading(fragment.getWebView(), payLink));
        // The fragment's client behaves the same way, and the activity is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullscreenVideoShowsSizedToTheScreenAndCloses() {
        AppRouter.openWeb("/m/video");
        BaseWebActivity activity = open(BaseWebActivity.class);
        FrameLayout container = activity.findViewById(R.id.videoContainer);
        // The window size is read before the video is shown, to compare with the layout params
        // afterwards.
        int width = ScreenUtils.getWindowWidth(activity), height = ScreenUtils.getWindowHeight(activity);

        View video = new View(activity);
        // Showing the view evaluates JavaScript whose callback reports the video size; "{}" means
        // no size is known.
        activity.onShowCustomView(video);
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("{}"); // the video sits in a frame
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(video, container.getChildAt(0));
        // With no size, the video is laid out to the screen's width and height.
        assertEquals(width, video.getLayoutParams().width);
        assertEquals(height, video.getLayoutParams().height);

        activity.hideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        // Hiding removes the view and hides the container again.
        assertEquals(0, container.getChildCount());

        View wide = new View(activity);
        activity.onShowCustomView(wide);
        // A 1280 by 720 video is wider than tall, so the screen is turned to landscape and the
        // width and height are swapped.
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"width\":1280,\"height\":720}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(height, wide.getLayoutParams().width); // the screen's sides once turned
        assertEquals(width, wide.getLayoutParams().height);
    }

    /**
     * Minimal chooser parameters: open mode, images only, capture off, and no title, hint or
     * intent.
     */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
