/*
 * The debug settings screen is checked in two stages. It must first open prefilled with the live
 * backend URL, web domain, token and user pin. Choosing the custom preset and saving a new host
 * and gray value must then store both in the setting preferences and log the user out. Both values
 * must also be visible to a separately initialised ApiConst, while the copy the running app uses
 * keeps its host.
 */
package com.jd.dh.app.debug;

import static android.os.Looper.getMainLooper;
import static com.jd.heakthy.hncm.patient.BackendApp.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.login_by_account.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;

/**
 * The debug screen. Its restart is ExitRunnable (finish all, System.exit) posted 500 ms after the write: the test
 * never lets the clock reach it, and plays the next start by loading ApiConst afresh, whose first use reads the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class DebugActivityTest {

    /**
     * Reads the current text of an EditText; the id must name an EditText, or the cast fails.
     */
    private static String field(DebugActivity debug, int id) {
        return ((EditText) debug.findViewById(id)).getText().toString();
    }

    /** ApiConst as a new process loads it: its own class, initialised now. */
    private static Class<?> freshApiConst() throws ClassNotFoundException {
        // The loader overrides loadClass for this single name. It defines the class from its own
        // bytes, so ApiConst's static initialisers run again here, while every other class,
        // including the settings store it reads, comes from the parent and shares its state.
        String name = ApiConst.class.getName();
        return Class.forName(name, true, new ClassLoader(ApiConst.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
                // The class file is found through the parent's resources: for example a.b.ApiConst
                // becomes a/b/ApiConst.class.
                try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        });
    }

    @Test
    public void savedHostIsUsedAfterTheRestart() throws Exception {
        login();
        String token = UserManager.getToken();
        // setupActivity runs the screen through create, start and resume, so the fields already
        // hold the values read from the live session.
        DebugActivity debug = Robolectric.setupActivity(DebugActivity.class);
        assertEquals(BackendApp.server.url(), field(debug, R.id.edt_input_base_url));
        assertEquals(ApiConst.DOMAIN, field(debug, R.id.edt_input_h5_url));
        assertEquals(token, field(debug, R.id.edt_input_token));
        assertEquals(UserManager.getUser().pin, field(debug, R.id.edt_input_pin));

        RadioGroup presets = debug.findViewById(R.id.rag_debug);
        ((RadioButton) presets.getChildAt(presets.getChildCount() - 1)).setChecked(true); // 自定义
        // 0 is View.VISIBLE: choosing the custom preset reveals the block of input fields.
        assertEquals(0, debug.findViewById(R.id.ll_input).getVisibility());
        String host = BackendApp.server.url() + "/v2";
        ((EditText) debug.findViewById(R.id.edt_input_base_url)).setText(host);
        ((EditText) debug.findViewById(R.id.edt_input_gray)).setText("v2024");
        // Saving writes the settings, clears the session and posts the restart, all checked below.
        debug.findViewById(R.id.btn_save).performClick();

        assertEquals(host, PreferenceStore.forSetting().getStringWithDefault(PreferenceStore.apiKey, null));
        assertEquals("v2024", PreferenceStore.forSetting().getStringWithDefault(PreferenceStore.grayKey, null));
        assertFalse(UserManager.isLoggedIn());
        // The main looper's clock is paused under Robolectric, so the restart task stays due at
        // now + 500 ms and never runs in this test.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 500), shadowOf(getMainLooper()).getLastScheduledTaskTime());

        Class<?> restarted = freshApiConst();
        // getField reads the public static fields of the fresh class, which were initialised from
        // the preferences written by the save.
        assertEquals(host, restarted.getField("ServerHost").get(null));
        assertEquals("v2024", restarted.getField("GRAY_SV").get(null));
        assertEquals(BackendApp.server.url(), ApiConst.ServerHost); // this run keeps its host until the restart
    }
}
