/*
 * Dialog base that inflates a subclass layout, runs initData and then initViews, then sizes the
 * window to the stored width and height and applies gravity only when one was set. The chained
 * setters reach the window only if called before onCreate, which runs once on first show. Dismiss
 * callbacks are routed through the dialog itself, which forwards to a single stored listener.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jd.healthy.smartmedical.base.R;

/**
 * 自定义布局的Dialog通用模板，子类通过调用
 * 1）{@link #getLayoutId()} 设置自定义布局id
 * 2）{@link #setWidth(int)} 设置控件宽度，单位:像素（px）
 * 3）{@link #setGravity(int)} 设置对其方式
 * 4) {@link #setDismissible(boolean)} 设置是否可取消
 *
 * 使用。
 *
 * @see #initData() 初始化业务数据
 * @see #initViews() 初始化控件
 */
public abstract class BaseCustomDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected Context context;
    /**
     * -1 means leave the window's gravity alone; passing -1 to setGravity gives the same result.
     */
    private int gravity = -1; //默认不设置对齐方式

    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseCustomDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before the two hooks so findViewById works inside them; initData runs
        // first, so data is ready when views are bound.
        setContentView(getLayoutId());
        initData();
        initViews();
        final Window window = getWindow();
        if (window != null) {
            // Width and height are read only here, so setWidth or setGravity after the first show
            // does not change the window.
            window.setLayout(width, height);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
        }
        // The dialog listens to itself; a listener given to setOnDismissListener, before or after
        // show, is forwarded from onDismiss.
        setOnDismissListener(this);
    }

    /**
     * 布局的id
     *
     * @return 布局的id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化业务数据
     */
    protected abstract void initData();

    /**
     * 对齐方式
     */
    public BaseCustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 宽度，默认为ViewGroup.LayoutParams.MATCH_PARENT，填值为全屏
     */
    public BaseCustomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 是否可取消
     */
    public BaseCustomDialog setDismissible(boolean dismissible) {
        // One flag drives both back-key cancel and touch-outside cancel.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The guard matters because onCreate calls this with the dialog itself; storing it would
        // make onDismiss call itself without end.
        if (listener != this) {
            dismissListener = listener;
        }
        super.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

}
