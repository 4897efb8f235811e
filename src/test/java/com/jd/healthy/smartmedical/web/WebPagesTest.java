package com.jd.healthy.smartmedical.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.common.ev.WechatPayEvent;
import com.jd.healthy.smartmedical.common.event.FaceVerifyResultEvent;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebPagesTest {

    /** A page bridge as the app registers one (the app's is HnPatientCommon). */
    public static class EchoBridge extends JsBridge {
        @JavascriptInterface
        public String echo(String text) {
            return text;
        }

        @Override
        public JsBridge deepCopy() {
            return new EchoBridge();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final EchoBridge registered = new EchoBridge();

    @Before
    public void setUp() {
        ARouter.init(app);
        WebConfig.baseWeb = "https://h5.example.com";
        BridgeRegistry.register(Collections.singletonMap("HnPatientCommon", registered));
        BridgeRegistry.setUrl("HnPatient/2.1.0");
        BridgeRegistry.setTitle("tk-42");
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ShadowWebView web(BaseWebActivity activity) {
        return shadowOf((android.webkit.WebView) activity.getWebView().getView());
    }

    @Test
    public void openWebLoadsThePageWithUserAgentTokenAndBridge() {
        AppRouter.openWeb("/m/doctor?doctorId=7");
        BaseWebActivity activity = open(BaseWebActivity.class);

        ShadowWebView web = web(activity);
        assertEquals("https://h5.example.com/m/doctor?doctorId=7&token=tk-42", web.getLastLoadedUrl());
        assertTrue(activity.getWebView().getSettings().getUserAgentString().endsWith(" HnPatient/2.1.0"));
        EchoBridge attached = (EchoBridge) web.getJavascriptInterface("HnPatientCommon");
        assertNotSame(registered, attached);
        assertSame(activity, attached.activityRef.get());
        assertSame(activity.getWebView(), attached.webViewRef.get());
    }

    @Test
    public void agreementLoadsOnTheBaseUrlWithTheBridge() {
        AppRouter.openNativeWeb("/m/agreement?agreementId=3");
        NativeWebActivity activity = open(NativeWebActivity.class);

        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        assertEquals("https://h5.example.com/m/agreement?agreementId=3", web.getLastLoadedUrl());
        assertSame(activity, ((EchoBridge) web.getJavascriptInterface("HnPatientCommon")).activityRef.get());
    }

    @Test
    public void payAndFaceResultsReachThePage() {
        AppRouter.openWeb("https://h5.example.com/m/pay");
        BaseWebActivity activity = open(BaseWebActivity.class);

        WechatPayEvent pay = new WechatPayEvent();
        pay.errCode = -2;
        EventBus.getDefault().post(pay);
        assertEquals("wechatPayFinish(\"{\\\"type\\\":0,\\\"errCode\\\":-2}\")", web(activity).getLastEvaluatedJavascript());

        EventBus.getDefault().post(new FaceVerifyResultEvent(0, "ok", "vt"));
        assertEquals("javascript:startIdentityVerifyCallBack('{\"code\":0,\"msg\":\"ok\",\"token\":\"vt\"}')",
                web(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void cameraShotAnswersTheFileChooserWithTheCaptureUri() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppRouter.openWeb("/m/upload");
        BaseWebActivity activity = open(BaseWebActivity.class);
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;

        WebContract.WebPresenter presenter = (WebContract.WebPresenter) activity.presenter;
        presenter.new WebChromeClientImpl().onShowFileChooser(activity.getWebView(), callback, new Params());

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent camera = (Intent) extra[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(1, answer[0].length);
        assertEquals(output, answer[0][0]);
    }

    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
