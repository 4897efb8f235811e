/*
 * Robolectric tests of face verification started from a web page: the bridge's startIdentityVerify
 * starts FaceVerifyActivity, the test advances its timers and writes a short video file where the
 * recorder would, and the result comes back as a script call on the page. Each test first logs in
 * and opens the page, and the IVS host is set from the server URL. Whether a run passes depends on
 * the patient name sent and on the server's face token lifetime. Without the camera permission,
 * the activity asks for it, and when it is refused the activity finishes and opens the app's
 * settings.
 */
package com.jd.heakthy.hncm.patient.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.bridge.PatientWebBridge;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.web.BaseWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


/** A page's startIdentityVerify → the face activity (camera, recorder) → IVS on the stand-in → the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class FaceVerifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BaseWebActivity page;

    @Before
    public void loginAndOpenThePage() throws Exception {
        // No setting names the IVS host: pointed at the stand-in directly
        ApiConst.INSTANCE.setHwServerHost(BackendApp.server.url());
        // Logs in before the page is opened, so the page's bridge acts for a logged-in user;
        // @After clears that static user.
        BackendApp.login();
        AppRouter.openWeb("/m/face");
        page = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The next test's App starts logged out, as its storage does. */
    @After
    public void logout() {
        UserManager.clearUser();
    }

    /** The page calls the bridge; returns the face activity it started. */
    private FaceVerifyActivity verify(String name) {
        PatientWebBridge bridge = (PatientWebBridge) shadowOf((WebView) page.getWebView().getView())
                .getJavascriptInterface("HnPatientCommon");
        // Only the name varies between calls; the token vt-1 comes back in the callback JSON that
        // callback() builds.
        bridge.startIdentityVerify("{\"callbackFn\":\"onVerified\",\"verifyToken\":\"vt-1\",\"businessId\":\"b1\","
                + "\"patientName\":\"" + name + "\",\"IDCardNumber\":\"110101199001011234\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceVerifyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FaceVerifyActivity.class, intent).setup().get();
    }

    /** Prompt at 3 s, recording (the shadow recorder writes no file: the clip is put in its place), submit at 6 s. */
    private String recordAndAwaitPage(FaceVerifyActivity face) throws Exception {
        // Advances the main looper's clock by 3 s so the prompt step is reached before the file is
        // written.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        try (FileOutputStream out = new FileOutputStream(new File(face.getExternalFilesDir(null), "video.mp4"))) {
            // A short file is written under the name the activity reads, because the shadow
            // recorder writes none.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // A further 3 s reaches the submit step at 6 s; the upload then runs off the main thread,
        // so the loop polls up to 250 times at 20 ms, about 5 s, idling the looper for the answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 250 && !face.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(face.isFinishing());
        // The result reaches the page as script evaluated on its WebView; null here means no
        // callback was made.
        return shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
    }

    private static String callback(int code, String msg) {
        // The expected function name is fixed rather than the callbackFn sent, and the JSON is
        // passed as a single-quoted string: code 0 gives
        // startIdentityVerifyCallBack('{"code":0,"msg":...,"token":"vt-1"}').
        return "javascript:startIdentityVerifyCallBack('{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"token\":\"vt-1\"}')";
    }

    private static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void passAndFailReachThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Two runs in one test; each verify() consumes its own started intent.
        assertEquals(callback(0, "人脸验证成功"), recordAndAwaitPage(verify("林晓")));
        assertEquals(callback(1, "人脸验证失败"), recordAndAwaitPage(verify("王五")));
    }

    @Test
    public void expiredIvsTokenFails() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the face token lifetime set to -1, the name that passes in the test above is
        // expected to fail.
        BackendApp.server.setTtl("faceTtlSeconds", -1);
        assertEquals(callback(1, "人脸验证失败"), recordAndAwaitPage(verify("林晓")));
    }

    @Test
    public void cameraRefusedForGoodOpensTheSettingsAndFinishes() {
        // Camera permission is not granted here, so the activity shows its explanation dialog
        // first.
        FaceVerifyActivity face = verify("林晓");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_permission_desc),
                text(dialog.getWindow().getDecorView(), R.id.tvDialogContent));
        dialog.findViewById(R.id.tvDialogLeft).performClick(); // 允许
        assertEquals(Manifest.permission.CAMERA, shadowOf(face).getLastRequestedPermission().requestedPermissions[0]);

        // Delivers the denial directly with request code 100; the activity must then finish, show
        // the toast and open the app details settings.
        face.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(face.isFinishing());
        assertEquals("未获取相机权限，无法进行人脸核身", text(ShadowToast.getLatestToast().getView(), R.id.message));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
