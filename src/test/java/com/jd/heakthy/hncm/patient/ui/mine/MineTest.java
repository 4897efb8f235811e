/*
 * Drives the Mine tab of HomeActivity under Robolectric after BackendApp.login(). It checks that a
 * nickname edit reaches BackendApp.server, UserManager and the list header, that rows route to
 * their pages, and that logout empties the session. Rows are found by their shown title through
 * row(), which scrolls each adapter position into view and idles the main looper so that
 * position's holder is bound. Launches are read back with next() from the shadow application's
 * queue of started activities. Each test logs in first, and the @After hook clears the static
 * UserManager session.
 */
package com.jd.heakthy.hncm.patient.ui.mine;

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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.ui.settings.EditNameActivity;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Mine tab, edit nickname and logout, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class MineTest {
    /**
     * Public so that SettingsTest can check that the account screen shows this same logged-in
     * number.
     */
    public static final String PHONE = BackendApp.PHONE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The session is static: the next test's app starts logged out, as its fresh storage is. */
    @After
    public void logout() {
        UserManager.clearUser();
    }

    private RecyclerView mineTab() {
        // The main_tab_switch_index extra of 3 opens the tab holding rvMine. setup() takes the
        // activity through create, start and resume, so the list exists when it is looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", 3)).setup().get();
        return home.findViewById(R.id.rvMine);
    }

    /** The Mine row (or header) that shows this title, scrolled into view; null when the list has none. */
    private static View row(RecyclerView list, String title) {
        // Position 0 is the header, whose text is in tvMineName; each later position is a row
        // whose title is in tvSettingTitle. Scrolling and idling before each lookup lets
        // findViewHolderForAdapterPosition return a bound holder for rows past the first screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder.itemView.findViewById(i == 0 ? R.id.tvMineName : R.id.tvSettingTitle);
            if (title.equals(text.getText().toString())) return holder.itemView;
        }
        return null;
    }

    private Intent next() {
        // getNextStartedActivity pops the intent, so each call consumes one launch. A second call
        // for the same click would see the following launch or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void nicknameEditedFromTheHeaderReachesServerAndHeader() throws Exception {
        BackendApp.login();
        RecyclerView list = mineTab();
        // The logged-in header shows the nickname from login, 小林. Clicking it starts
        // EditNameActivity, which the next assertion checks by class name.
        row(list, "小林").performClick();
        Intent intent = next();
        assertEquals(EditNameActivity.class.getName(), intent.getComponent().getClassName());
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.edit_nick_name_et);
        assertEquals("小林", name.getText().toString());

        // Save is disabled while the field is empty. Pressing back with an unsaved change shows a
        // confirm dialog and keeps the screen open. Dismissing that dialog leaves 林林 in the field
        // for the save below.
        name.setText("");
        assertFalse(edit.findViewById(R.id.save_nick_name_btn).isEnabled()); // an empty name is refused
        name.setText("林林");
        edit.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(edit.isFinishing());
        ask.dismiss();

        edit.findViewById(R.id.save_nick_name_btn).performClick();
        // Saving is asynchronous, so each effect is polled with await: first the server record for
        // PHONE, then the activity finishing, then the header of the same list.
        await(() -> "林林".equals(BackendApp.server.nickname(PHONE)));
        await(edit::isFinishing);
        assertEquals("林林", UserManager.getNickName());
        // The list is the one built before the edit, so the header has to update in place for this
        // poll to pass.
        await(() -> row(list, "林林") != null);
    }

    private static boolean showsAvatar(View header, String url) {
        // Compares the header's current Fresco controller with a freshly built one for url. A true
        // result means the avatar view is showing a request for that url.
        SimpleDraweeView avatar = header.findViewById(R.id.ivMineAvatar);
        return ((PipelineDraweeController) avatar.getController())
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build());
    }

    @Test
    public void rowsOpenTheirPagesAndLogoutReachesServerAndTabs() throws Exception {
        BackendApp.login();
        // The token is kept before logout so that the server's view of it can still be checked
        // once the local session is gone.
        String token = UserManager.getToken();
        String avatar = "https://img.example/avatar/50001.png";
        // The avatar is set only in the cached user, before the tab is built, so the header must
        // take it from UserManager.
        UserInfo user = UserManager.getUser();
        user.avatar = avatar;
        UserManager.cacheUser(user);
        RecyclerView list = mineTab();
        assertTrue(showsAvatar(row(list, "小林"), avatar));
        row(list, "我的检查").performClick();
        // This row launches after an asynchronous step, so the test waits with peek. peek leaves
        // the intent queued for next() to take.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ApiConst.DOMAIN + "/m/inspection/orderList", next().getStringExtra("web_url"));
        row(list, "设置").performClick();
        assertEquals("com.jd.heakthy.hncm.patient.ui.settings.SettingsActivity", next().getComponent().getClassName());

        row(list, "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeft).performClick(); // 确定
        // Logout is checked on both sides: the server stops accepting the old token, and the local
        // session is cleared.
        await(() -> !BackendApp.server.tokenValid(token));
        await(() -> !UserManager.isLoggedIn());
        // After logout the header title becomes 登录/注册, and the 退出登录 row is gone from the list.
        assertNotNull(row(list, "登录/注册"));
        assertFalse(showsAvatar(row(list, "登录/注册"), avatar)); // the logged-out header keeps no avatar
        assertNull(row(list, "退出登录"));

        // With no session, a row that needs login opens LoginActivity instead of its page.
        row(list, "我的问诊").performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
