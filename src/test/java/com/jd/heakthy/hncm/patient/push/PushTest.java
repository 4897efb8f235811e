/*
 * Robolectric tests that log in through the real login screen, wait until the server lists this
 * device's push client id under the phone, and then send pass-through messages to that id. When
 * the process is made to look cached, a message shows a notification whose tap goes through
 * BlankActivity; when it is left in front, BlankActivity is started at once. BlankActivity in turn
 * starts the target screens, which the tests read from the queued intents. Badge counts are read
 * back from the most recent badge broadcast. Every test relies on the @Before login and on @After
 * clearing the static user.
 */
package com.jd.heakthy.hncm.patient.push;

import static com.jd.heakthy.hncm.patient.BackendApp.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.ui.BlankActivity;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.R;
import com.jd.healthy.smartmedical.login_by_account.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** Push client id, pass-through messages, notification taps and the app icon badge, through the real App. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class PushTest {
    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private String cid;

    @Before
    public void logIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Runs the work the App posted at startup before the client id is read.
        shadowOf(getMainLooper()).idle();
        cid = PushManager.getInstance().getClientid(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // Switches the screen to account-and-password login; the agreement checkbox is ticked
        // before submitting.
        login.findViewById(R.id.tvSwitchLogin).performClick();
        ((TextView) login.findViewById(R.id.etAccount)).setText(PHONE);
        ((TextView) login.findViewById(R.id.etPassword)).setText("abc12345");
        login.findViewById(R.id.ivCheckStatus).performClick();
        login.findViewById(R.id.tvLogin).performClick();
        await(login::isFinishing);
        // Login is asynchronous: waits for the screen to finish and for the server to list this
        // client id under the phone, because push() addresses its messages by that id.
        await(() -> BackendApp.server.clientIds(PHONE).contains(cid));
        // Drops intents started during login, so each test's started() sees only what its push
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The logged-in user is kept in a static field, which outlives this test's app. */
    @After
    public void logOut() {
        UserManager.clearUser();
    }

    /**
     * The payload travels as a JSON string nested inside the message JSON; redirectTag picks where
     * the message leads, and the three ids fill the target page's query, as
     * videoPushInTheFrontOpensItsPage shows.
     */
    private void push(String redirectTag) {
        JsonObject payload = new JsonObject();
        payload.addProperty("redirectTag", redirectTag);
        payload.addProperty("patientId", 50001);
        payload.addProperty("doctorId", 9001);
        payload.addProperty("diagId", 880001);
        JsonObject msg = new JsonObject();
        msg.addProperty("title", "李医生");
        msg.addProperty("content", "您有一条新消息");
        msg.addProperty("payload", payload.toString());
        // sendTransmission returns false when the message is not accepted; idling afterwards runs
        // the handling that was posted to the main thread.
        assertTrue(PushManager.sendTransmission(cid, msg.toString()));
        shadowOf(getMainLooper()).idle();
    }

    private void toBackground() {
        // Reports this process alone, marked cached, which the app treats as being in the
        // background; without this call the app counts as being in front, as the video test shows.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chatPushInTheBackgroundNotifiesAndItsTapOpensTheChatsTab() throws Exception {
        toBackground();
        push("CHAT_MSG_TO_PATIENT");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("HNCM_HOSPITAL_PATIENT", shown.get(0).getChannelId());
        // In the background nothing is started until the notification is tapped.
        assertEquals(null, started());

        shown.get(0).contentIntent.send();
        Intent tap = started();
        assertEquals(BlankActivity.class.getName(), tap.getComponent().getClassName());
        // Setting up BlankActivity is what forwards to the tabs, here on index 1.
        Robolectric.buildActivity(BlankActivity.class, tap).setup();
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("main_tab_switch_index", -1));
    }

    @Test
    public void videoPushInTheFrontOpensItsPage() {
        push("TO_PATIENT_VIDEO");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Intent direct = started();
        assertEquals(BlankActivity.class.getName(), direct.getComponent().getClassName());
        Robolectric.buildActivity(BlankActivity.class, direct).setup();
        // The video page path is built from the payload ids in the order patientId, doctorId,
        // diagId; a second start follows with tab index 2.
        assertEquals("/m/im/detail?patientId=50001&doctorId=9001&diagId=880001", started().getStringExtra("web_url"));
        assertEquals(2, started().getIntExtra("main_tab_switch_index", -1)); // the tabs under the page
    }

    @Test
    public void badgeShowsTheServerCountAndClearsAtZero() throws Exception {
        toBackground();
        push("VIDEO_INQUIRY_APPOINTMENT_BEGIN");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The count is fetched from the server after the push, so it is polled; 3 is the count the
        // server holds for this user.
        await(() -> badge() == 3);

        BackendApp.server.setBadge(PHONE, 0);
        // With the server count set to 0, refreshBadge must broadcast 0 and also remove the
        // notification that is shown.
        App.instance.refreshBadge();
        await(() -> badge() == 0);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast backwards so the latest count wins; -1 means no badge
        // broadcast has been sent yet.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}
