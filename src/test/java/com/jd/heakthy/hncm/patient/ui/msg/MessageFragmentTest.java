/*
 * Opens HomeActivity on tab index 2 after login and waits for rvMessage to lay out the two message
 * groups the backend returns. It then checks each row's notice text and unread badge, and the
 * count in the tab title.
 */
package com.jd.heakthy.hncm.patient.ui.msg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.heakthy.hncm.patient.BackendApp;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message tab shows the stand-in's groups with their unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.Agreed.class)
public class MessageFragmentTest {

    @Test
    public void groupsAndCountsShown() throws Exception {
        BackendApp.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra("main_tab_switch_index", 2)).setup().get();
        RecyclerView list = home.findViewById(R.id.rvMessage);
        // Loading is asynchronous, so the list is polled until both rows are attached. getChildAt
        // then reads the rows in display order.
        BackendApp.await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("您的处方已开具，请尽快支付", ((TextView) first.findViewById(R.id.tvMsgNotice)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tvMsgCount)).getText().toString());
        // A group with no unread messages hides its badge rather than showing 0. The title count
        // it then waits for, 2, equals the first group's badge, since the second group shows none.
        assertEquals(View.GONE, second.findViewById(R.id.tvMsgCount).getVisibility());
        BackendApp.await(() -> "消息（2）".equals(((TextView) home.findViewById(R.id.tvMsgTitle)).getText().toString()));
        // With groups present, the empty-state text stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tvMsgEmpty).getVisibility());
    }
}
