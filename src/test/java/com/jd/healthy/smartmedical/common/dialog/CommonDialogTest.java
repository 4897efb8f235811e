/*
 * Shows a CommonDialog with a title, a message and two buttons, then checks that each button runs
 * its own listener before the dialog dismisses itself. The left view carries the positive button
 * and the right view the negative one. The same dialog is shown twice, so the click log builds up
 * across both rounds.
 */
package com.jd.healthy.smartmedical.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.healthy.smartmedical.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonsRunTheirListenersAndCloseTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The setters return the dialog, which lets title, message and both buttons be set in one
        // chain.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleText("提示").setMessage("确定退出登录吗？")
                .setPositiveButton(android.R.string.ok, v -> clicks.add("ok"))
                .setNegativeButton(android.R.string.cancel, v -> clicks.add("cancel"));
        dialog.setOnDismissListener(d -> clicks.add("dismissed"));
        dialog.show();

        TextView left = dialog.findViewById(R.id.tvDialogLeft);
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString());
        // The left view shows the positive button's text, so the positive action sits on the left.
        assertEquals(activity.getString(android.R.string.ok), left.getText().toString());
        assertTrue(dialog.isShowing());
        left.performClick();
        // The dismiss listener is delivered through the main looper, so the looper must be idled
        // before "dismissed" appears in the log.
        shadowOf(Looper.getMainLooper()).idle();
        // The button's listener runs before the dismissal is reported.
        assertEquals(List.of("ok", "dismissed"), clicks);
        assertFalse(dialog.isShowing());

        // A dismissed dialog can be shown again; this time the right view, the negative button, is
        // clicked.
        dialog.show();
        dialog.findViewById(R.id.tvDialogRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok", "dismissed", "cancel", "dismissed"), clicks);
        assertFalse(dialog.isShowing());
    }
}
