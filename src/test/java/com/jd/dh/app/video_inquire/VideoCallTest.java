/*
 * Drives a patient's video call through the app on the main looper. A web page opened through
 * AppRouter asks VideoInquireHelper to start the call, and VideoCallActivity is built from the
 * intent that this starts. TRTCCloud's static remoteUserEnter and remoteUserLeave act for the
 * doctor, and StubServer keeps the meeting status for diagnosis DIAG. Time moves only through
 * idle, which advances the paused looper clock; await also sleeps so HTTP replies from background
 * threads can arrive. The login session, VideoCallManager.instance and the remote users are
 * static, so tearDown undoes them after each test.
 */
package com.jd.dh.app.video_inquire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.video_inquire.manager.VideoCallManager;
import com.jd.dh.app.video_inquire.manager.VideoCallingState;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.api.inquire.VideoInquireHelper;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.web.BaseWebActivity;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

/** Video calls in the app: a page opens a video call as PatientWebBridge does; the doctor is the TRTC stand-in, the server the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class, instrumentedPackages = "io.reactivex") // Rx timers read the looper clock
public class VideoCallTest {
    /**
     * The diagnosis id passed to patientOpenVideo and used as the key of the server's meeting
     * status and meeting id.
     */
    private static final long DIAG = 70001;
    /**
     * The static StubServer that BackendApp starts once per JVM and shares across tests.
     */
    private final StubServer server = BackendApp.server;
    private final Application app = RuntimeEnvironment.getApplication();
    private BaseWebActivity page;
    private VideoCallActivity call;

    @Before
    public void setUp() throws Exception {
        // Without this handler, interval timers would tick on real threads, and idle(4000) would
        // not move tvVideoCallTime. It is undone by RxJavaPlugins.reset in tearDown.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread()); // the call's second counters run on the looper
        BackendApp.login();
        // The status is reset to 0 so a value left by an earlier test cannot satisfy an await
        // early.
        server.setMeetingStatus(DIAG, 0);
        AppRouter.openWeb("/m/im/detail");
        // openWeb starts the page from the application, so the page is built from the
        // application's next started intent; it then serves as the caller of patientOpenVideo.
        page = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        // User 9001 is removed so an earlier entry does not carry into the next test.
        TRTCCloud.remoteUserLeave("9001", 0);
        RxJavaPlugins.reset();
        UserManager.clearUser(); // the session is static: the next test's app starts logged out
    }

    @Test
    public void callConnectsTicksAndHangsUpWithTheStatusOnTheServer() throws Exception {
        open();
        // Permissions are not granted in this test, so a dialog appears first; its left button
        // leads to the permission request checked next.
        ShadowDialog.getLatestDialog().findViewById(com.jd.healthy.smartmedical.common.R.id.tvDialogLeft).performClick();
        // Robolectric does not answer the request itself: the test grants both permissions and
        // then delivers the result with the same request code, 100, and two results of 0
        // (granted).
        assertEquals(100, shadowOf(call).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        call.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        calling();
        assertEquals("王建国", text(R.id.tvPatientName));
        // The content description names the stream a view renders; before the doctor joins, the
        // big view shows the front camera.
        assertEquals("local:front", call.findViewById(R.id.vvBig).getContentDescription());

        TRTCCloud.remoteUserEnter(server.meetingId(DIAG), "9001");
        // After 1.1 s the doctor's stream takes the big view and the local one moves to the mini
        // view.
        idle(1100);
        assertEquals("挂断", text(R.id.tvHangUp));
        assertEquals("remote:9001", call.findViewById(R.id.vvBig).getContentDescription());
        assertEquals("local:front", call.findViewById(R.id.vvMini).getContentDescription());
        idle(4000);
        // 1100 ms plus 4000 ms after the doctor joined gives 5.1 s of looper time, shown as 00:05.
        assertEquals("00:05", text(R.id.tvVideoCallTime));

        click(R.id.tvMuteSwitcher);
        assertTrue(call.findViewById(R.id.tvMuteSwitcher).isSelected());
        assertTrue(((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).isMicrophoneMute());
        click(R.id.tvCameraSwitcher);
        assertEquals("local:back", call.findViewById(R.id.vvMini).getContentDescription());
        // The corner width is read first, so the swap can be checked against it.
        int cornerWidth = call.findViewById(R.id.flLargeVideoContainer).getLayoutParams().width;
        click(R.id.viewDraggableLarge); // the doctor's corner view goes big
        // -1 is MATCH_PARENT: the large container fills the screen, and the small one takes over
        // the former corner width.
        assertEquals(-1, call.findViewById(R.id.flLargeVideoContainer).getLayoutParams().width);
        assertEquals(cornerWidth, call.findViewById(R.id.flSmallVideoContainer).getLayoutParams().width);

        // With overlay drawing allowed, leaving full screen finishes the activity and adds a float
        // window instead.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.ivExitFullScreen); // the float window shows the doctor
        assertTrue(call.isFinishing());
        View window = floatWindow();
        idle(1000);
        assertEquals("remote:9001", window.findViewById(R.id.vv_float).getContentDescription());
        window.findViewById(R.id.view_draggable).performClick(); // a tap opens the call screen again
        assertNull(window.getParent());
        // The tap starts the call screen again; it is built from that started intent and picks up
        // the running call.
        call = Robolectric.buildActivity(VideoCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(2500);
        assertEquals("remote:9001", call.findViewById(R.id.vvBig).getContentDescription());

        // Counted from the doctor joining, 1100 + 4000 + 1000 + 2500 + 532000 = 540600 ms pass
        // before the status line changes.
        idle(532_000);
        assertEquals("距离本次问诊结束仅剩1分钟", text(R.id.tvVideoCallStatus));
        // The meeting stays at 1 during the conversation; only the hang-up changes it.
        assertEquals(1, (int) server.meetingStatus(DIAG));
        click(R.id.tvHangUp);
        assertEquals("通话结束", text(R.id.tvVideoCallStatus));
        // The hang-up reaches the server over HTTP, so the status is awaited rather than read at
        // once.
        await(() -> server.meetingStatus(DIAG) == 4);
        // The screen finishes only after a delay; 800 ms of looper time covers it in each test.
        idle(800);
        assertTrue(call.isFinishing());
        assertFalse(VideoCallManager.instance.isInCall());
    }

    @Test
    public void unansweredCallTimesOut() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        calling();
        // With no remote user for 60 s of looper time, the call ends by itself, and the server
        // receives 3 instead of 4.
        idle(60_000);
        assertEquals("通话结束", text(R.id.tvVideoCallStatus));
        await(() -> server.meetingStatus(DIAG) == 3);
        idle(800);
        assertTrue(call.isFinishing());
    }

    @Test
    public void doctorsRejectFoundByPollingEndsTheCall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        calling();
        // Only the server changes here; the call screen finds the new status by polling, which
        // await drives by advancing the looper.
        server.setMeetingStatus(DIAG, 2);
        await(() -> "对方已取消".equals(text(R.id.tvVideoCallStatus)));
        await(() -> server.meetingStatus(DIAG) == 4); // the patient's side closes the meeting
        idle(800);
        assertTrue(call.isFinishing());
    }

    @Test
    public void floatWindowGivesWayToTheBackgroundOneAndTheDoctorsHangUpEndsTheCall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        calling();
        TRTCCloud.remoteUserEnter(server.meetingId(DIAG), "9001");
        idle(1100);
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.ivExitFullScreen);
        View window = floatWindow();
        // Switching to the background float mode removes the float window added by leaving full
        // screen.
        VideoCallManager.instance.switchMode(VideoCallingState.Mode.BackgroundFloat); // as the call screen's onBackground asks
        assertNull(window.getParent());
        TRTCCloud.remoteUserLeave("9001", 0);
        // idle(0) runs the callbacks posted by the remote user leaving, without moving the clock.
        idle(0);
        assertFalse(VideoCallManager.instance.isInCall());
    }

    /** The last float window added to the window manager. */
    private View floatWindow() {
        View window = null;
        // Scans every view the shadow window manager holds and keeps the last one containing
        // vv_float; the result is null when there is none.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.vv_float) != null) window = v;
        }
        return window;
    }

    /** As PatientWebBridge.patientOpenVideo starts it for the page's diagId, patientId and doctorId (no roomID: the server gives the room). */
    private void open() {
        VideoInquireHelper.getInstance().patientOpenVideo(page, 0, 0, DIAG, 50001, 9001, "", 0);
        // The call screen is started from the page, so its intent is the page's next started
        // activity.
        call = Robolectric.buildActivity(VideoCallActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** The call starts 1.5 s later, gets its sign and room and enters it: the server marks the meeting called (1). */
    private void calling() throws Exception {
        idle(1500);
        // The status reaches 1 only after HTTP on background threads, so it is awaited.
        await(() -> server.meetingStatus(DIAG) == 1);
        // The room the call entered must be the one the server assigned to DIAG.
        assertEquals(server.meetingId(DIAG), VideoCallManager.instance.getCallingState().getRoomId());
    }

    private String text(int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        call.findViewById(id).performClick();
        // idle(0) runs whatever the click posted, without advancing time.
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor advances the looper clock by ms and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (HTTP on background threads). */
    private static void await(BooleanSupplier condition) throws Exception {
        // Each round sleeps 10 ms of real time and also advances the looper by 10 ms, so up to 500
        // rounds give about 5 s of each. Timers can therefore fire while waiting, unlike an idle
        // that does not move the clock.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
