/*
 * Binds to a title bar in an activity's layout through fixed view IDs and offers chainable setters
 * for the title, the left icon and the left click target. If the layout has no rl_titlebar view,
 * the constructor returns early and every view field stays null. The setters therefore require a
 * layout that contains that view.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.healthy.smartmedical.base.R;

/**
 * 通用标题栏，默认控件ID
 *
 * <ul>
 * <li>{@code R.id.rl_titlebar} 根View</li>
 * <li>{@code R.id.titlebar_tv} 标题</li>
 * <li>{@code R.id.titlebar_iv_left} 左边图标</li>
 * <li>{@code R.id.titlebar_iv_right} 右边图标</li>
 * <li>{@code R.id.titlebar_tv_left} 左边文字</li>
 * <li>{@code R.id.titlebar_tv_right} 右边文字</li>
 * </ul>
 *
 * @see R.id
 */
public class TitleBar {

    private View rootView;
    private TextView titleView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;

    public TitleBar(Activity activity) {
        this.rootView = activity.findViewById(R.id.rl_titlebar);
        if (rootView == null) {
            return;
        }
        this.titleView = rootView.findViewById(R.id.titlebar_tv);
        this.leftIcon = rootView.findViewById(R.id.titlebar_iv_left);
        this.rightIcon = rootView.findViewById(R.id.titlebar_iv_right);
        this.leftText = rootView.findViewById(R.id.titlebar_tv_left);
        this.rightText = rootView.findViewById(R.id.titlebar_tv_right);
    }

    /**
     * @param title 标题文字
     */
    public TitleBar setTitle(String title) {
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ?
                View.GONE : View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * 左边图标
     *
     * @param resId 图标id
     */
    public TitleBar setLeftIcon(int resId) {
        // An id of zero or less hides the icon.
        leftIcon.setVisibility(resId > 0 ?
                View.VISIBLE : View.GONE);
        leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * 左边按钮点击事件
     */
    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        // The listener goes to the left icon if it is visible, otherwise to the left text if that
        // is visible, and otherwise nowhere, so call this after setLeftIcon.
        if (leftIcon.getVisibility() == View.VISIBLE) {
            leftIcon.setOnClickListener(listener);
        } else if (leftText.getVisibility() == View.VISIBLE) {
            leftText.setOnClickListener(listener);
        }
        return this;
    }
}
