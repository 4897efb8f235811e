package com.jd.healthy.smartmedical.login_by_account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.heakthy.hncm.patient.BackendApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The login screens in the app (its bootstrap puts the token on requests), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public abstract class LoginTestBase {
    protected final StubServer server = BackendApp.server;
    protected Application app;
    protected final List<Object> events = new ArrayList<>();
    /**
     * Every screen a test opens is kept here, so close() can tear it down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // an install-time permission on a device; the host grants only what a test asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // With EventBus's default event inheritance, this Object subscriber receives every posted
        // event.
        EventBus.getDefault().register(this);
    }

    /** The session is static: the next test's app starts logged out, as its fresh storage is. */
    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Each screen is destroyed, so none of them outlives its test and keeps reacting to later
        // events or answers.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        UserManager.clearUser();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    protected boolean posted(Class<?> type) {
        for (Object e : events) if (type.isInstance(e)) return true;
        return false;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume; the idle that follows runs
        // the work they post.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** The next screen a route opened, started the way the route opens it (its intent and extras). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Other started screens are skipped and taken off the queue. The test fails once the queue
        // runs out without the wanted class.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertTrue("no start of " + type.getSimpleName(), intent != null);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. Each round idles the looper, so callbacks posted
        // from OkHttp threads get to run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Errors reach the user as toasts, so the failure message lists them.
        assertTrue("timed out; toasts " + toasts(), condition.getAsBoolean());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected List<String> toasts() {
        List<String> l = new ArrayList<>();
        // The text is read from each toast's view rather than from the toast itself.
        for (Toast t : shadowOf(app).getShownToasts()) l.add(((TextView) t.getView().findViewById(R.id.message)).getText().toString());
        return l;
    }

    protected boolean toasted(int res) {
        return toasts().contains(app.getString(res));
    }

    /** Logs in on the login screen with a password (ticks the agreement). */
    protected LoginActivity loginByPassword(Intent intent, String phone, String password) throws InterruptedException {
        LoginActivity a = open(LoginActivity.class, intent);
        click(a, R.id.tvSwitchLogin);
        type(a, R.id.etAccount, phone);
        type(a, R.id.etPassword, password);
        // The agreement is ticked last, just before login, which is refused without it.
        click(a, R.id.ivCheckStatus);
        click(a, R.id.tvLogin);
        await(a::isFinishing);
        return a;
    }

    /** Logs in on the login screen by SMS code: send, the code the phone receives, login. */
    protected LoginActivity loginBySms(String phone) throws InterruptedException {
        LoginActivity a = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(a, R.id.etPhoneNum, phone);
        click(a, R.id.tvVerifyCodeCountDownTimer);
        // The code is sent on OkHttp's threads, so the wait covers both the server holding it and
        // the success toast.
        await(() -> server.smsCode(phone) != null && toasted(R.string.verify_code_send_success));
        type(a, R.id.etVerifyCode, server.smsCode(phone));
        click(a, R.id.ivCheckStatus);
        click(a, R.id.tvLogin);
        await(a::isFinishing);
        return a;
    }
}
