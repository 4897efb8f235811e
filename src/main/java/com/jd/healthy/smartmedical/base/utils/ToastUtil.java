/*
 * Shows short, centered toasts with a custom view through the application context, so callers pass
 * no Context. show and showResource go to showPlain, and showWithIcon uses showIcon for any
 * non-zero icon id. Both paths inflate the current static layout, set the message and build a new
 * Toast on every call.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.R;

public class ToastUtil {

    /**
     * Both default to the same layout. Any replacement must contain R.id.message, and the icon
     * layout must also contain R.id.image.
     */
    private static int layoutId = R.layout.toast;
    /**
     * Changing either layout id through the setters affects every later toast in the process.
     */
    private static int iconLayoutId = R.layout.toast;

    public static void setIconLayoutId(int id) {
        iconLayoutId = id;
    }

    public static void setLayoutId(int id) {
        layoutId = id;
    }

    /**
     * 普通提示
     */
    public static void show(String text) {
        // An icon id of 0 means no icon, so this goes to the plain layout.
        showWithIcon(text, 0);
    }

    /**
     * 带icon提示
     */
    public static void showWithIcon(String text, int iconResId) {
        Context context = BaseApplication.getContext();
        if (iconResId != 0) {
            showIcon(context, text, iconResId);
        } else {
            showPlain(context, text);
        }
    }

    public static void showResource(int resId) {
        // The resource is resolved to a string first and then shown as plain text.
        show(BaseApplication.getContext().getString(resId));
    }

    private static void showPlain(Context context, String message) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Android runtime usually runs with assertions off, so this line does not guard
        // against a null inflater.
        assert inflater != null;
        // With no parent, the layout's root layout parameters are not applied.
        View layout = inflater.inflate(layoutId, null);
        TextView text = layout.findViewById(R.id.message);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // setBreakStrategy exists only from API 23, hence the version check.
            text.setBreakStrategy (Layout.BREAK_STRATEGY_SIMPLE);
        }
        text.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private static void showIcon(Context context, String message, int iconResId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View layout = inflater.inflate(iconLayoutId, null);
        TextView text = layout.findViewById(R.id.message);
        ImageView icon = layout.findViewById(R.id.image);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            text.setBreakStrategy (Layout.BREAK_STRATEGY_SIMPLE);
        }
        // showIcon is only called with a non-zero id, so this branch always runs and the icon
        // always becomes visible.
        if (iconResId != 0) {
            icon.setVisibility(View.VISIBLE);
            // The drawable is set as the background, not the image, so it stretches to the
            // ImageView's size.
            icon.setBackground(ContextCompat.getDrawable(context, iconResId));
        }
        text.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
