/*
 * Abstract base for custom dialogs. In onCreate it inflates the subclass layout, lets the subclass
 * bind its views, and then stretches the window to full width with wrap-content height. It also
 * applies a gravity if one was chosen. The fluent setters store gravity, cancel behaviour and an
 * outside dismiss listener. Gravity is read only in onCreate, so it must be set before the dialog
 * is first shown.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jd.healthy.smartmedical.base.R;

/**
 * 对话框基类
 */

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Keeps the context passed to the constructor, because the Dialog's own getContext() may be a
     * themed wrapper around it.
     */
    protected Context realContext;
    /**
     * -1 marks that no gravity was chosen, so onCreate leaves the style's default placement alone.
     */
    private int gravity = -1;
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog); //样式
        this.realContext = context;
    }

    public abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void afterInitViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews so subclasses can look up their views, and
        // afterInitViews runs only once those views are bound.
        setContentView(getLayoutRes());
        initViews();
        afterInitViews();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            if (gravity != -1) {
                dialogWindow.setGravity(gravity);
            }
        }
        // The dialog registers itself as its own dismiss listener, and onDismiss forwards to the
        // listener stored by dismissListener. A later direct setOnDismissListener call replaces
        // this forwarding.
        setOnDismissListener(this);
    }

    public BaseDialog gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog dismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Applies one flag to both back-key cancelling and touch-outside cancelling.
     */
    public BaseDialog cancelAble(boolean cancelAble) {
        this.setCancelable(cancelAble);
        this.setCanceledOnTouchOutside(cancelAble);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
