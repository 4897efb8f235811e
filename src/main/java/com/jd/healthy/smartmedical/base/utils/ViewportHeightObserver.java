/*
 * Detects the soft keyboard showing and hiding by reading the decor view's visible window frame on
 * each global layout pass. The constructor registers the layout listener on the decor view's tree
 * observer. Each pass recomputes the visible height, skips a height equal to the previous one, and
 * compares the covered part against a quarter of the root height. The shown flag lets onHidden
 * follow only an onShown, while onShown repeats on each new height while the keyboard is up.
 * release must be called to unregister the listener.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height and reports it (px) when the soft keyboard shows (the
 * visible height falls by more than a quarter of the root) or hides again.
 */
public class ViewportHeightObserver {

    private final View rootView;
    private final Listener listener;
    private int previousVisibleHeight;
    private boolean shown;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            if (visibleHeight == previousVisibleHeight) {
                return;
            }
            previousVisibleHeight = visibleHeight;
            // Example: root 2000px and visible 1400px gives 600 > 500, so the keyboard counts as
            // shown. Visible 1600px gives 400, which does not.
            boolean keyboard = rootView.getRootView().getHeight() - visibleHeight > rootView.getRootView().getHeight() / 4;
            if (keyboard) {
                shown = true;
                listener.onShown(visibleHeight);
            } else if (shown) {
                shown = false;
                listener.onHidden(visibleHeight);
            }
        }
    };

    public ViewportHeightObserver(Activity activity, Listener listener) {
        this.listener = listener;
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface Listener {
        void onShown(int height);

        void onHidden(int height);
    }
}
