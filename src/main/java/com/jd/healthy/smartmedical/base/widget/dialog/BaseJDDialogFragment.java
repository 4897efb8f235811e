/*
 * A DialogFragment base shows either a child fragment of type T, built by reflection from
 * getContentClass with getContentArguments, or a custom view inside a root container. While it is
 * open, it lays a half-transparent ImageView over the host activity's content in place of the
 * window dim. applyWindowLayout runs on each start and configuration change and sets a transparent
 * background, full width, gravity, a height chosen by mode, and animations. The resumed flag,
 * shared by the lifecycle callbacks and applyWindowLayout, picks entry or exit animation styles.
 * onDestroyView undoes the overlay, the container views and the child fragment.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.R;
import com.jd.healthy.smartmedical.base.utils.DensityUtils;

import java.lang.reflect.Method;

public abstract class BaseJDDialogFragment<T extends Fragment>
    extends DialogFragment
{
    /**
     * Height factors for modes 1 and 2; the mode 2 value is also the default getHeightRatio.
     */
    private final float twoThirdsRatio = 2 / 3f;
    private final float threeQuartersRatio = 0.75f;
    /**
     * 410dp converted to pixels with the application context when the instance is built; it is the
     * default cap for mode 4.
     */
    private final int maxHeightPx = DensityUtils.dp2px(BaseApplication.getContext(), 410.0F);
    /**
     * Default child-fragment tag and log tag, the simple name of JDDialogFragment, even in other
     * subclasses.
     */
    private String tag = JDDialogFragment.class.getSimpleName();
    private View rootView;
    /**
     * Lives in the host activity's content view, not in the dialog, so it stays on screen unless
     * onDestroyView removes it.
     */
    private ImageView dimView;
    /**
     * True from onResume until onDismiss; applyWindowLayout uses it to choose the exit animation
     * styles over the entry ones.
     */
    private boolean resumed = false;
    private T contentFragment = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        resumed = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.settlement_dialog_fragment_root_view, container, false);
        // A content class wins; the custom view is only used when getContentClass returns null.
        Class<T> contentClass = getContentClass();
        if (contentClass != null) {
            try {
                // newInstance needs a public no-argument constructor; any failure is printed and
                // the container is left empty.
                contentFragment = contentClass.newInstance();
                contentFragment.setArguments(getContentArguments());

                getChildFragmentManager().beginTransaction()
                    .add(R.id.dialog_fragment_container, contentFragment, getDialogTag())
                    .commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getCustomView() != null) {
            FrameLayout customViewContainer = rootView.findViewById(R.id.dialog_fragment_container);
            if (customViewContainer != null) {
                // getCustomView is called twice, so an override should return the same view both
                // times; a view that already has a parent makes addView throw.
                customViewContainer.addView(getCustomView());
            }
        }

        Activity activity = getActivity();
        if (activity != null &&
            activity.getWindow() != null &&
            activity.getWindow().getDecorView() != null) {
            View decorView = activity.getWindow().getDecorView();
            ViewGroup contentView = decorView.findViewById(android.R.id.content);
            if (contentView != null) {
                // A new overlay is made on each onCreateView and stacked full size over the
                // activity content, playing the enter animation resource.
                dimView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dimView.setLayoutParams(params);
                dimView.setBackgroundColor(ContextCompat.getColor(activity, R.color.settlement_dialog_bg_half_transparent));
                dimView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.settlement_dialog_alpha_bg_enter));

                contentView.addView(dimView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        // The back key is handled by keyListener below rather than by the dialog's own cancel
        // path.
        dialog.setOnKeyListener(keyListener);
        //是否可以点击取消
        setCancelable(isCancelable());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The height depends on screen size, so the layout is recomputed when the configuration
        // changes.
        applyWindowLayout();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The layout, height and animations are applied again on every start.
        applyWindowLayout();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Once resumed, a pause clears the window animations; because resumed stays true, the next
        // onStart sets the exit styles, not the entry ones.
        if (resumed) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setWindowAnimations(0);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (getActivity() != null &&
            getActivity().getWindow() != null &&
            getActivity().getWindow().getDecorView() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            ViewGroup contentView = decorView.findViewById(android.R.id.content);
            if (contentView != null && dimView != null) {
                // The overlay must be taken out of the activity by hand, or the shade stays after
                // the dialog is gone.
                contentView.removeView(dimView);
                dimView = null;
            }
        }

        if (rootView != null) {
            FrameLayout container = rootView.findViewById(R.id.dialog_fragment_container);
            if (container != null) {
                // This detaches the custom view too, so the same view can be added again on the
                // next onCreateView.
                container.removeAllViews();
            }

            rootView = null;
        }

        if (contentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The child fragment is removed and dropped, so getContentFragment returns null from
            // here on.
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();

            contentFragment = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dismissDialog) {
        super.onDismiss(dismissDialog);

        // Reset so that a dialog shown again picks the entry animation styles.
        resumed = false;
    }

    /**
     * Return null to use getCustomView instead.
     */
    protected abstract Class<T> getContentClass();

    protected View getCustomView() {
        return null;
    }

    public Bundle getContentArguments() {
        return null;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }
    /**
     * 浮层高度模式：1 为全屏高度的2/3，2 为3/4，3 为 {@link #getHeightRatio()}，4 为最大高度（不超过全屏高度的90%）
     */
    public int getHeightMode() {
        return 2;
    }
    /**
     *     动画类型：1 从右侧进入，2 从底部进入
     */
    public int getAnimationType() {
        return 2;
    }

    protected float getHeightRatio() {
        return threeQuartersRatio;
    }

    protected int getMaxHeight() {
        // Only used in height mode 4, where it is also capped at 90% of the full height.
        return maxHeightPx;
    }

    public String getDialogTag() {
        // Used as the child fragment's tag when it is added.
        return tag;
    }

    @Override
    public void dismiss() {
        try {
            // Only dismisses a showing dialog whose activity is not finishing, allowing state loss
            // so a call after state saving does not throw; any other call does nothing.
            if (isDialogShowing()
                && getActivity() != null
                && !getActivity().isFinishing())
                super.dismissAllowingStateLoss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 获取内容Fragment实例
     */
    public T getContentFragment()
    {
        return contentFragment;
    }

    public int getFullScreenHeight() {

        int height;
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            // Takes the longer screen side so the result is the same in both orientations; for
            // example 1080 by 2340 gives 2340 either way.
            height = Math.max(DensityUtils.getScreenWidth(currentActivity), DensityUtils.getScreenHeight(currentActivity));

        } else {
            height = Math.max(DensityUtils.getScreenWidth(BaseApplication.getContext()), DensityUtils.getScreenHeight(BaseApplication.getContext()));
        }
        Log.d(tag, height+"v1");
        try {
            // getActivity may be null here; then hasNavigationBar throws on getResources, the
            // catch prints it and height keeps the value without the bar.
            if (hasNavigationBar(getActivity())) {//判断NavigationBar是否显示
                height += DensityUtils.getNavigationBarHeight(getActivity());
                Log.d(tag, height+"v2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * 判断NavigationBar是否显示
     */
    public boolean hasNavigationBar(Context context) throws Exception {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // A framework boolean resource; an id of 0 means not found, and false stays.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            //通过反射机制读取底部虚拟按件隐藏属性
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                //若是底部虚拟按键被隐藏，则返回false
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;

    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // Dismisses on key down and consumes that event; it runs before the dialog's own back
            // handling, so back closes the dialog whatever setCancelable said, while key up and
            // other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            }
            return false;
        }
    };

    public void applyWindowLayout() {
        // Needs a dialog with a window; it is called from onStart and onConfigurationChanged.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = getGravity();//gravity是浮层显示的位置
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Traced with fullHeight 2340: mode 1 gives 1560, mode 2 gives 1755, mode 3 gives 2340
        // times getHeightRatio (1755 by default), mode 4 gives getMaxHeight unless 90% of 2340
        // (2106) is smaller.
        int fullHeight = getFullScreenHeight();
        //getHeightMode是浮层的显示大小
        switch (getHeightMode()) {
            case 1:
                // 半屏=2/3的全屏高度
                layoutParams.height = (int)(fullHeight * twoThirdsRatio);
                break;
            case 2:
                // ...  = 0.75的全屏高度= 3/4
                layoutParams.height = (int)(fullHeight * threeQuartersRatio);
                break;
            case 3:
                // 按自定义比例计算全屏高度
                layoutParams.height = (int)(fullHeight * getHeightRatio());
                break;
            case 4:
                // 最大高度，不超过全屏高度的90%
                layoutParams.height = getMaxHeight();

                // With 410dp at 3x density (1230px) the height stays 1230; on a screen whose long
                // side is 1200px, 90% is 1080, which wins.
                if ((int)(fullHeight * 0.9d) < getMaxHeight()) {
                    layoutParams.height = (int)(fullHeight * 0.9d);
                }
                break;
            default:
                // Any other mode, including the 0 a new DialogConfig holds, gives the window a
                // height of 0.
                layoutParams.height = 0;
                break;
        }

        window.setAttributes(layoutParams);
        // Animation types other than 1 and 2 set no style and keep the window's current
        // animations, which onPause may have cleared.
        if (resumed) {
            if (getAnimationType() == 2) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_exit_style);
            } else if (getAnimationType() == 1) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_right_exit_style);
            }
        } else {
            if (getAnimationType() == 2) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_style);
            } else if (getAnimationType() == 1) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_right_style);
            }
        }

        if (dimView != null) {
            // The overlay supplies the shade, so it is raised within the activity's content and
            // the window's own dim is turned off.
            dimView.bringToFront();
            window.setDimAmount(0.0f);//设置无灰色背景
        }
    }
}
