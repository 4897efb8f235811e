/*
 * Shrinks an activity's content view to the visible window area when the soft keyboard appears,
 * and restores its first measured height when the keyboard goes away. attach creates an instance
 * that only the global-layout listener it registers keeps alive. On each layout pass the listener
 * records the first height once and then calls resizeContent, which compares the visible frame
 * with the root view height.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决键盘弹出导致底部元素被遮挡问题
 */
public class KeyboardResizer {

  public static void attach(Activity activity) {
    new KeyboardResizer(activity);
  }

  private int statusBarHeight;
  private View contentView;
  private int previousVisibleHeight;
  private Activity activity;
  private boolean firstLayout = true;
  private int fullHeight;
  private FrameLayout.LayoutParams contentParams;

  private KeyboardResizer(Activity activity) {
    // The status bar height is read from the system dimen resource so it can be added back on
    // KitKat and later.
    int resourceId = activity.getResources().getIdentifier(
        "status_bar_height", "dimen", "android");
    statusBarHeight = activity.getResources().getDimensionPixelSize(
        resourceId);
    this.activity = activity;
    // content视图
    contentView = ((FrameLayout) activity
        .findViewById(android.R.id.content)).getChildAt(0);
    // 监听可视区域
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The height from the first layout pass, before any keyboard, is kept as the size to
            // restore.
            if (firstLayout) {
              fullHeight = contentView.getHeight();
              firstLayout = false;
            }
            resizeContent();
          }
        });
    // The listener only fires on a later layout pass, so contentParams is set before resizeContent
    // first uses it.
    contentParams = (FrameLayout.LayoutParams) contentView
        .getLayoutParams();
  }

  private void resizeContent() {
    // 可视区域高度
    int visibleHeight = visibleHeight();
    // 高度改变才执行
    if (visibleHeight == previousVisibleHeight) {
      return;
    }
    // 界面高度
    int rootViewHeight = contentView.getRootView().getHeight();
    // 高度减小超过1/4认为是弹出键盘
    int heightDiff = rootViewHeight - visibleHeight;
    // The keyboard counts as open when more than a quarter of the root is hidden. Example: root
    // 1920 and visible 1000 give a difference of 920, which exceeds 480, so the height becomes
    // 1000 plus the status bar height.
    if (heightDiff > rootViewHeight / 4) {
      // 设置为可视区域高度
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // rootViewHeight - heightDiff equals visibleHeight, and the status bar height is added on
        // top of it.
        contentParams.height = rootViewHeight - heightDiff + statusBarHeight;
      } else {
        // 4.4以下不加状态栏高度
        contentParams.height = rootViewHeight - heightDiff;
      }
    } else {
      // 未弹出键盘，则显示默认的布局高度
      contentParams.height = fullHeight;
    }
    contentView.requestLayout();
    previousVisibleHeight = visibleHeight;
  }

  private int visibleHeight() {
    Rect r = new Rect();
    contentView.getWindowVisibleDisplayFrame(r);
    return r.bottom - r.top;
  }
}
