/*
 * A message dialog base fills an optional title, message text and two buttons from values set
 * through chained setters. All binding happens once in initViews, which BaseCustomDialog.onCreate
 * runs after initData, so setters called after the first show do not reach the views. The view
 * fields are not assigned here: a subclass sets them, for example in initData, and bindContent
 * skips any left null. Each button click can dismiss the dialog before running its own listener.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * 弹窗提示:只有内容，标题可选
 */
public abstract class BaseMessageDialog extends BaseCustomDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected TextView positiveButton;
    protected TextView negativeButton;

    private String title;
    private CharSequence message;   //弹窗内容文案
    /**
     * When non-empty, it is shown in place of message.
     */
    private String htmlMessage; //支持带HTML标签的内容文本
    private String positiveText;   //正向按钮文案
    private String negativeText;    //反向按钮文案

    private boolean titleVisible = true;
    private boolean messageVisible = true;

    private View.OnClickListener positiveListener;  //正向按钮点击
    private View.OnClickListener negativeListener;  //反向按钮点击

    /**
     * When false, button clicks leave dismissing to the listener.
     */
    private boolean cancelOnClick = true; //按钮点击后是否取消,默认是
    private int messageGravity = Gravity.CENTER; //内容text的对齐方式
    private boolean linkEnabled = false; //text中的url是否可点击

    public BaseMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        bindContent();
    }

    public BaseMessageDialog setPositiveButton(int stringRes, View.OnClickListener listener) {
        // The string is resolved now through the dialog's context; a null listener leaves the
        // click with only the dismiss.
        positiveText = getContext().getString(stringRes);
        positiveListener = listener;
        return this;
    }

    public BaseMessageDialog setPositiveText(@StringRes int stringRes) {
        positiveText = getContext().getString(stringRes);
        return this;
    }

    public BaseMessageDialog setNegativeButton(int stringRes, View.OnClickListener listener) {
        negativeText = getContext().getString(stringRes);
        negativeListener = listener;
        return this;
    }

    public BaseMessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public BaseMessageDialog setMessageGravity(int gravity) {
        messageGravity = gravity;
        return this;
    }

    public BaseMessageDialog setMessageResource(int stringRes) {
        message = getContext().getString(stringRes);
        return this;
    }

    public BaseMessageDialog setCancelOnClick(boolean cancel) {
        this.cancelOnClick = cancel;
        return this;
    }


    public BaseMessageDialog setTitleText(String text) {
        title = text;
        return this;
    }

    public BaseMessageDialog setTitleResource(int stringRes) {
        title = getContext().getString(stringRes);
        return this;
    }

    public BaseMessageDialog setMessageVisible(boolean visible) {
        messageVisible = visible;
        return this;
    }

    public BaseMessageDialog setLinkMovementEnabled(boolean enabled) {
        linkEnabled = enabled;
        return this;
    }

    private void bindContent() {
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismiss runs first, so the listener runs on a dialog already dismissed; with
                    // cancelOnClick off, only the listener runs.
                    if (cancelOnClick) {
                        dismiss();
                    }
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }

        if (negativeButton != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (cancelOnClick) {
                        dismiss();
                    }

                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }

        if (titleView != null) {
            titleView.setText(title);
            // titleVisible is true by default, so the title view shows even when title is null,
            // which sets empty text.
            titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }

        if (messageView != null) {

            if (!TextUtils.isEmpty(htmlMessage)) {
                // HTML wins over the plain message when both are set.
                messageView.setText(Html.fromHtml(htmlMessage));
            } else {
                messageView.setText(message);
            }

            messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
            messageView.setGravity(messageGravity);

            if (linkEnabled) {
                // Lets taps on links in the text act; it is only ever turned on, never reset here.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

}
