/*
 * Runs the face-verification screen end to end under Robolectric and checks the JSON answer the
 * bridge hands back. In each test, a token is issued by a local StubServer and passed to start.
 * start fires the check through the bridge, catches the activity intent it launches and builds the
 * screen from that intent. Frames then go in as generated NV21 previews through the shadow camera.
 * The bridge's listener stores the answer in result, and await polls the main looper until a
 * condition gives a non-null value.
 */
package com.selroza.risk.identity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.jd.healthy.smartmedical.face.JdjrFaceBridge;
import com.jdcn.fcsdk.FsEngine;
import com.jdcn.fcsdk.camera.FsCameraTextureView;
import com.selroza.risk.identity.face.activity.VerityFaceCheckActivity;
import com.selroza.risk.identity.face.dialog.VFRetryDialogFragment;
import com.selroza.risk.identity.face.protocol.IdentityServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A page starts the face check through JdjrFaceBridge; the screen runs on the shadow camera and the fcsdk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VerityFaceCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Set only by start; tearDown calls pause on it with no null check, so every test must call
     * start.
     */
    private ActivityController<VerityFaceCheckActivity> screen;
    private JSONObject result;
    private boolean resize; // the policy's resolutionImageFlag for the next start

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // baseUrl is static, so it is pointed here at each test's newly started server.
        IdentityServer.baseUrl = server.start();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void faceThatBlinksPassesAndThePageGetsTheToken() throws Exception {
        String token = server.issueVerifyToken("13800000001");
        VerityFaceCheckActivity activity = start(token);
        for (int i = 0; i < 3; i++) {
            frame(activity, false); // silent step: a still face
        }
        frame(activity, true); // the blink the policy's first rule asks for
        await(() -> result);

        assertEquals(0, result.getInt("code"));
        assertEquals("核验通过", result.getString("message"));
        assertEquals(token, result.getString("token"));
        assertNotNull(server.faceVerifyId(token));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resizeTakesTheSmallestSizeOfAnotherRatio() throws Exception {
        // Must be set before start, which copies it into the policy config.
        resize = true;
        VerityFaceCheckActivity activity = start(server.issueVerifyToken("13800000001"));
        Camera camera = ((FsCameraTextureView) activity.findViewById(R.id.main_textureview)).getCameraProxy().getCamera();
        Camera.Parameters params = camera.getParameters();
        // Adds two 16:9 sizes next to the 640x480 (4:3) preview; setParameters writes them back to
        // the camera.
        shadowOf(params).addSupportedPreviewSize(1280, 720);
        shadowOf(params).addSupportedPreviewSize(960, 540);
        camera.setParameters(params);
        for (int i = 0; i < 3; i++) {
            frame(activity, false);
        }
        frame(activity, true);

        // The source is 640x480 (4:3): the resize goes to 16:9, and of that ratio to the smaller size.
        Camera.Size size = await(() -> camera.getParameters().getPreviewSize().width != 640 ? camera.getParameters().getPreviewSize() : null);
        assertEquals(960, size.width);
        assertEquals(540, size.height);
    }

    @Test
    public void noFaceEndsAfterThePolicysRetries() throws Exception {
        VerityFaceCheckActivity activity = start(server.issueVerifyToken("13800000001"));
        // Two rounds. Each idles 11 s of looper time, past the screen's no-face timeout, so the
        // retry dialog shows, and then taps its positive button to retry.
        for (int retry = 0; retry < 2; retry++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // Found by its tag; if no dialog is showing this is null and the next line throws,
            // failing the test.
            VFRetryDialogFragment dialog = (VFRetryDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("retryDialogFragment");
            ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The third timeout, with both retries used, ends the check and sets result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(1, result.getInt("code"));
        assertEquals("核验失败，超时后重试耗尽。", result.getString("message"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelReturns3() throws Exception {
        VerityFaceCheckActivity activity = start(server.issueVerifyToken("13800000001"));
        // No await follows: the answer must be in result once the click has been handled.
        activity.findViewById(R.id.face_identity_verify_cancel_button).performClick();

        assertEquals(3, result.getInt("code"));
        assertEquals("用户取消核验", result.getString("message"));
        assertTrue(activity.isFinishing());
    }

    private VerityFaceCheckActivity start(String token) throws Exception {
        JdjrFaceBridge bridge = new JdjrFaceBridge(app);
        bridge.setOnFaceVerifyResultListener(json -> result = json);
        bridge.startIdentityVerify(token, "hncm-face", "patient", "app-key");
        // getNextStartedActivity gives null until the bridge has launched the screen, so await
        // keeps polling.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        // Written after the bridge has run and before the activity is built; String.valueOf gives
        // "true" or "false".
        VerityFaceEngine.getInstance().getPolicyConfigForServer().verificationSdk.config.resolutionImageFlag = String.valueOf(resize);
        screen = Robolectric.buildActivity(VerityFaceCheckActivity.class, intent).setup();
        return screen.get();
    }

    /** One 640x480 NV21 preview frame with a textured face box in the middle; `blink` inverts its texture. */
    private void frame(VerityFaceCheckActivity activity, boolean blink) throws Exception {
        int w = 640, h = 480;
        // NV21 size: a 640x480 Y plane of 307200 bytes plus interleaved V/U at quarter resolution
        // (153600 bytes), 460800 in all; chroma 128 is neutral grey.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Cells of 40x30 pixels make a 16x16 grid. Rows 4 to 11 and columns 5 to 10 form
                // the face box, covering x 200 to 439 and y 120 to 359, centred.
                int row = y / 30, col = x / 40;
                boolean face = row >= 4 && row <= 11 && col >= 5 && col <= 10;
                // Background luma is 40. The box is a checkerboard of 120 and 200 that blink
                // swaps: row 4, column 5 sums to 9 (odd), so that cell is 200 when still and 120
                // when blinking.
                nv21[y * w + x] = (byte) (!face ? 40 : ((row + col) % 2 == 0) != blink ? 120 : 200);
            }
        }
        // Frame count before feeding; the await below returns once the engine has counted this
        // frame.
        int seen = FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_num();
        Camera camera = ((FsCameraTextureView) activity.findViewById(R.id.main_textureview)).getCameraProxy().getCamera();
        shadowOf(camera).invokePreviewCallback(nv21);
        await(() -> FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_num() > seen ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the value appears (background threads: detector, HTTP). */
    private static <T> T await(Callable<T> value) throws Exception {
        // At most 2000 polls with 10 ms sleeps, so at least 20 s of wall time before failing.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
