/*
 * Walks the launch once as a printout and screenshot run, with no assertions. It opens the
 * launcher activity and prints its visible texts, agrees to the privacy dialog and waits two
 * seconds. It then opens the activity started next, waits for the home list to fill, prints again
 * and renders the decor view into a PNG. Each step reads only what the step before it started, so
 * the order cannot change.
 */
package com.jd.heakthy.hncm.patient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the manifest's launcher with the app, against the backend stand-in; prints what each screen
 * shows, agrees to the privacy notice, follows to the main tabs and saves target/start-screenshot.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // open builds the activity named in the launcher intent, and print lists its texts along
        // with the privacy dialog.
        Activity portal = open(launch);
        print(portal);

        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("-- agree: " + ((TextView) privacy.findViewById(R.id.tvDialogRight)).getText());
        privacy.findViewById(R.id.tvDialogRight).performClick();
        // Two seconds of looper time let the portal post its jump to the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity home = open(shadowOf(app).getNextStartedActivity());
        View list = home.findViewById(ResourceIds.ViewId.rvHome);
        // Waits up to 250 rounds of 20 ms while idling without moving the clock, until the home
        // list is shown with at least one child. After that the run goes on either way.
        for (int i = 0; i < 250 && !(list.isShown() && ((ViewGroup) list).getChildCount() > 0); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        print(home);

        View root = home.getWindow().getDecorView();
        // Exact 1080 by 1920 measure specs and a matching layout fix the picture's size; NATIVE
        // graphics mode makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; PNG is lossless, so the quality value of
        // 100 does not change its output.
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot: target/start-screenshot.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; asSubclass throws ClassCastException
        // if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so isShown and getGlobalVisibleRect give real answers in
        // texts.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        // The latest dialog can be one shown on an earlier screen, so it is printed only while it
        // is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            System.out.println(texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    /**
     * A depth-first walk that skips hidden subtrees whole and collects the non-empty text of each
     * TextView, including subclasses such as buttons, that has an on-screen rectangle. Results go
     * in parent-before-child order into out, which is also returned.
     */
    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
