/*
 * Covers launch from the manifest's launcher into PortalActivity and the tab screen that follows.
 * Under plain BackendApp the privacy dialog appears; mainRepository and the push client exist only
 * after agreement, and two seconds later HomeActivity is started. Tests configured with
 * BackendApp.Agreed start with consent stored, so the portal goes on without asking and can carry
 * a jump from the launch data. The last tests drive HomeActivity's tab extra and
 * AppStateObserver's background event directly.
 */
package com.jd.heakthy.hncm.patient;

import static com.jd.heakthy.hncm.patient.BackendApp.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.igexin.sdk.PushManager;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.ui.PortalActivity;
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment;
import com.jd.healthy.smartmedical.base.utils.AppStateObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launch (privacy consent, jump) and the main tabs, from the manifest's launcher through the real App. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AppStartTest {
    /**
     * The Application that Robolectric created for the configuration in force: BackendApp or its
     * Agreed subclass.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PortalActivity launch(Uri data) {
        // The launcher entry must resolve to PortalActivity; data is optional and null for a plain
        // launch.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PortalActivity.class, intent.setData(data)).setup().get();
    }

    private Intent afterTwoSeconds() {
        // Two seconds of looper time run the portal's delayed jump; the result is null when
        // nothing was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStartsTheSdksThenTheTabs() throws Exception {
        PortalActivity portal = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("个人隐私保护指引", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // Before consent, mainRepository is still null, so the data layer has not started.
        assertNull(((App) app).mainRepository);

        dialog.findViewById(R.id.tvDialogRight).performClick(); // 同意
        // Agreeing clears the stored flag, so later launches skip the dialog, and it sets up
        // mainRepository at once.
        assertFalse(PrivacyPrefs.INSTANCE.willShowPrivacy());
        assertNotNull(((App) app).mainRepository);
        String clientId = PushManager.getInstance().getClientid(app);
        // The push client id reaches the server asynchronously; BackendApp.await idles the looper
        // for up to about five seconds until the server lists it.
        await(() -> BackendApp.server.clientIds(null).contains(clientId));

        Intent home = afterTwoSeconds();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The jump after consent carries -1 as the tab index; the last tab test shows that -1
        // leaves the current tab unchanged.
        assertEquals(-1, home.getIntExtra("main_tab_switch_index", 0));
        assertTrue(portal.isFinishing());
    }

    @Test
    public void firstLaunchDeclineExits() {
        PortalActivity portal = launch(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick(); // 暂不使用
        // Declining finishes the portal and keeps the flag set, so the dialog returns on the next
        // launch and no home screen follows.
        assertTrue(portal.isFinishing());
        assertTrue(PrivacyPrefs.INSTANCE.willShowPrivacy());
        assertNull(afterTwoSeconds());
    }

    @Test
    @Config(application = BackendApp.Agreed.class)
    public void laterLaunchGoesStraightOn() {
        // Agreed clears the flag before App.onCreate runs, so the repository already exists at
        // start.
        assertNotNull(((App) app).mainRepository);
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), afterTwoSeconds().getComponent().getClassName());
    }

    @Test
    @Config(application = BackendApp.Agreed.class)
    public void launchWithDataOpensHomeWithTheJump() {
        // The query parameters type and value reach HomeActivity as jump_type and jump_value.
        launch(Uri.parse("hncm://portal?type=renew&value=880001"));
        Intent home = afterTwoSeconds();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("renew", home.getStringExtra("jump_type"));
        assertEquals("880001", home.getStringExtra("jump_value"));
    }

    @Test
    @Config(application = BackendApp.Agreed.class)
    public void homeShowsTheTabTheExtraChooses() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", 2)).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Index 2 selects the message tab: the pager shows it, its tab view is selected and its
        // fragment is resumed.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_message).isSelected());
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageFragment && f.isResumed()));

        // A new intent to the running activity switches the pager to index 3, while -1 keeps it
        // there.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", 3));
        assertEquals(3, pager.getCurrentItem());
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", -1));
        assertEquals(3, pager.getCurrentItem());
    }

    /** The app's foreground and background events (badge refresh, web pages): turning the only screen is neither. */
    @Test
    @Config(application = BackendApp.Agreed.class)
    public void turningTheOnlyScreenIsNoTripToTheBackground() {
        // A plain activity is used; the observer is registered after setup, so the initial start
        // is not recorded.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<String> trips = new ArrayList<>();
        AppStateObserver.register(new AppStateObserver.StartupCallback() {
            @Override
            public void onBackgrounded() {
                trips.add("background");
            }

            @Override
            public void onForegrounded() {
                trips.add("foreground");
            }
        });
        // recreate destroys and rebuilds the only screen, which must count as neither leaving nor
        // returning.
        screen.recreate();
        assertTrue(trips.isEmpty());
        // Stopping the only screen reports the background event.
        screen.pause().stop();
        assertTrue(trips.contains("background"));
    }
}
