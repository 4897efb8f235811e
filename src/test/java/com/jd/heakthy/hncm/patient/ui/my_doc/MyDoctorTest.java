/*
 * Checks the doctors tab of HomeActivity (index 1), whose FragmentMyDoctorNew pages three
 * BaseListFragment lists in a ViewPager, and also the AIMyInquiryRecord screen. tab() switches the
 * pager and returns that page's list fragment. clickRow() waits for a row, clicks it and returns
 * the web_url of the page it launched. The first test logs in before building the activity and
 * walks the chat, follow and dynamics lists. The second starts logged out, uses the login prompt,
 * then logs in and expects the open lists to load. The test registers itself on EventBus to catch
 * the DoctorInfoEvent a chat row posts, and @After unregisters it and clears the session.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc;

import static com.jd.heakthy.hncm.patient.BackendApp.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.ResourceIds;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.healthy.smartmedical.base.ui.fragment.BaseListFragment;
import com.jd.healthy.smartmedical.common.user.DoctorInfoEvent;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** My doctors (three lists from the stand-in, their rows, login) and the AI inquiry record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class MyDoctorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by each doctor-tab test before tab() is called, because tab() looks up its fragments.
     */
    private HomeActivity home;
    /**
     * Filled by onDoctorOpened, so a test can see which doctor id the opened chat row announced.
     */
    private String doctorOpened;

    private BaseListFragment<?> tab(int index) {
        // Finds the doctors page among HomeActivity's fragments by type. get() throws if that
        // fragment is not present.
        Fragment doctors = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMyDoctorNew).findFirst().get();
        ViewPager pager = doctors.getView().findViewById(R.id.vp_doctor);
        // Switching without smooth scroll and then idling the main looper lets the pager create
        // and attach the page before it is returned.
        pager.setCurrentItem(index, false);
        shadowOf(getMainLooper()).idle();
        // The cast assumes the pager's adapter is a FragmentStatePagerAdapter and that the page at
        // index is a BaseListFragment.
        return (BaseListFragment<?>) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    private String clickRow(BaseListFragment<?> list, int position) throws Exception {
        // Waits until the row at position is bound, then clicks it and pops the started intent to
        // read its web_url.
        await(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        list.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(app).getNextStartedActivity().getStringExtra("web_url");
    }

    private static TextView unread(BaseListFragment<?> chats) {
        // Reads the badge of the first chat row. The holder at position 0 must already be bound,
        // or this throws.
        return chats.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDoctorNewCount);
    }

    @After
    public void logout() {
        EventBus.getDefault().unregister(this);
        UserManager.clearUser();
    }

    @Subscribe
    public void onDoctorOpened(DoctorInfoEvent event) {
        doctorOpened = event.getDoctorId();
    }

    @Test
    public void threeListsFromTheStandInAndTheirRows() throws Exception {
        BackendApp.login();
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", 1)).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout_doctor);
        assertEquals(3, tabs.getTabCount());
        assertEquals("关注医生", tabs.getTabAt(1).getText().toString());

        BaseListFragment<?> chats = tab(0);
        await(() -> chats.adapter.getData().size() == 2);
        // When logged in, the llLogin prompt is hidden on the chat list.
        assertEquals(View.GONE, chats.getView().findViewById(R.id.llLogin).getVisibility());
        assertEquals("2", unread(chats).getText().toString());
        // Registering just before the click means the only event recorded is the one from opening
        // this chat.
        EventBus.getDefault().register(this);
        // The first chat opens the IM page for patient 50001 and doctor 9001. Opening it then
        // clears that row's badge and posts a DoctorInfoEvent carrying 9001.
        assertEquals(ApiConst.DOMAIN + "/m/im/detail?patientId=50001&doctorId=9001", clickRow(chats, 0));
        await(() -> unread(chats).getVisibility() == View.GONE);
        assertEquals("9001", doctorOpened);

        BaseListFragment<?> follows = tab(1);
        await(() -> follows.adapter.getData().size() == 2);
        // A followed doctor opens a doctor detail page. Only the URL prefix up to the 9 is
        // checked.
        assertTrue(clickRow(follows, 0).startsWith(ApiConst.DOMAIN + "/m/doctor/detail/9"));

        BaseListFragment<?> dynamics = tab(2);
        await(() -> !dynamics.adapter.getData().isEmpty());
        assertTrue(clickRow(dynamics, 0).startsWith(ApiConst.DOMAIN + "/m/patientEducation/detail/"));
    }

    @Test
    public void loggedOutPromptOpensLoginThenTheListsLoad() throws Exception {
        // Built without login, so the lists show the llLogin prompt instead of data.
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("main_tab_switch_index", 1)).setup().get();
        BaseListFragment<?> follows = tab(1);
        View prompt = follows.getView().findViewById(R.id.llLogin);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        follows.getView().findViewById(R.id.tvDoctorLogin).performClick();
        assertEquals("com.jd.healthy.smartmedical.login_by_account.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logging in while the activity stays open must load the follow list (two entries) and
        // hide its prompt. The chat list must fill too, as tab(0) then shows.
        BackendApp.login();
        await(() -> follows.adapter.getData().size() == 2);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(2, tab(0).adapter.getData().size());
    }

    @Test
    public void aiInquiryRecordShowsItsEmptyStateAndLink() throws Exception {
        // With no records, the list holds a header plus the empty view that carries the
        // tv_goRegistration link.
        AIMyInquiryRecord record = Robolectric.buildActivity(AIMyInquiryRecord.class).setup().get();
        RecyclerView list = record.findViewById(ResourceIds.ViewId.recyclerView);
        shadowOf(getMainLooper()).idle();
        View link = list.findViewById(R.id.tv_goRegistration);
        assertTrue(link.isShown());
        assertEquals(2, list.getChildCount()); // the header above the empty view
        assertEquals("我的问诊", ((TextView) record.findViewById(R.id.titlebar_tv)).getText().toString());
        link.performClick();
        assertEquals(ApiConst.DOMAIN + "/m/department/departmentList",
                shadowOf(app).getNextStartedActivity().getStringExtra("web_url"));

        // autoRefresh and autoLoadMore each return true when they start. Idling three seconds of
        // main-looper time must bring the layout back to RefreshState.None after each, so both
        // requests finish rather than stay pending.
        SmartRefreshLayout refresh = record.findViewById(ResourceIds.ViewId.refreshLayout);
        assertTrue(refresh.autoRefresh());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(refresh.autoLoadMore());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());
    }
}
