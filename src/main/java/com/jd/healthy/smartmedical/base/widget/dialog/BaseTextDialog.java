/*
 * Template for dialogs with a title, content and up to two buttons. Subclasses assign the four
 * TextView fields in initViews. The fluent setters store texts, listeners and flags, and build()
 * copies them onto those views from afterInitViews, so every setter must be called before the
 * dialog is first shown. Any view left null is skipped. The setters that take a resource id
 * resolve the string at once through the dialog context.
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

/**
 * 可设置标题/内容/按钮的对话框
 */

public abstract class BaseTextDialog extends BaseDialog {

    /**
     * Assigned by subclasses in initViews; build() ignores any that are still null.
     */
    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvLeft;
    protected TextView tvRight;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    private String leftStr;
    private String rightStr;
    private String titleStr;

    private CharSequence contentStr;
    /**
     * When non-empty, this takes precedence over contentStr.
     */
    private String htmlContentStr;
    private boolean showTitle = true;
    private boolean showContent = true;
    /**
     * When true, either button dismisses the dialog before running its own listener.
     */
    private boolean dismissOnClick = true;
    private int contentGravity = Gravity.CENTER;
    private boolean useLink = false; //content是否使用超链接

    public BaseTextDialog(@NonNull Context context) {
        super(context);
    }
    /**
     * 初始化界面UI
     */
    @Override
    protected void afterInitViews() {
        // Runs after the subclass has bound its views, so the stored settings can be applied to
        // them.
        build();
    }

    public BaseTextDialog leftButton(int leftRes, View.OnClickListener listener){
        this.leftStr = getContext().getString(leftRes);
        this.leftListener = listener;
        return this;
    }

    /**
     * Sets only the label. A listener set earlier stays in place, and with none the button only
     * dismisses, provided dismissOnClick is true.
     */
    public BaseTextDialog leftButton(int leftRes){
        this.leftStr = getContext().getString(leftRes);
        return this;
    }

    public BaseTextDialog rightButton(int rightRes, View.OnClickListener listener) {
        this.rightStr = getContext().getString(rightRes);
        this.rightListener = listener;
        return this;
    }

    public BaseTextDialog rightButton(int rightRes) {
        this.rightStr = getContext().getString(rightRes);
        return this;
    }


    public BaseTextDialog content(CharSequence content){
        this.contentStr = content;
        return this;
    }

    public BaseTextDialog contentHtml(String htmlContent) {
        this.htmlContentStr = htmlContent;
        return this;
    }

    public BaseTextDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public BaseTextDialog content(int content) {
        this.contentStr = getContext().getString(content);
        return this;
    }

    public BaseTextDialog dismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public BaseTextDialog title(String title) {
        this.titleStr = title;
        return this;
    }
    public BaseTextDialog title(int title) {
        this.titleStr = getContext().getString(title);
        return this;
    }
    public BaseTextDialog showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public BaseTextDialog showContent(boolean showContent) {
        this.showContent = showContent;
        return this;
    }

    public BaseTextDialog useLink(boolean useLink) {
        this.useLink = useLink;
        return this;
    }

    private void build() {
        if (tvLeft != null) {
            tvLeft.setText(leftStr);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the listener call. With dismissOnClick false and no
                    // listener set, a click does nothing.
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        }
        if (tvRight != null) {
            tvRight.setText(rightStr);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setText(titleStr);
            // GONE removes the title from the layout instead of leaving an empty gap.
            tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
        if (tvContent != null) {
            // HTML content wins over plain content, and a null or empty HTML string falls back to
            // contentStr. For example, content("a") plus contentHtml("<b>b</b>") shows a bold b.
            if (!TextUtils.isEmpty(htmlContentStr)) {
                tvContent.setText(Html.fromHtml(htmlContentStr));
            } else {
                tvContent.setText(contentStr);
            }
            tvContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
            tvContent.setGravity(contentGravity);
            if (useLink) {
                // Without a movement method, link spans are drawn but do not respond to taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
