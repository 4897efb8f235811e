/*
 * Runs a timed screen-colour sequence after action detection: colorfulStartPre switches the mode
 * on and hides the ordinary prompts, colorfulStart asks the view to play the intro, and
 * colorfulTimerStart starts a loop of nextColor calls on the main-thread handler. Each nextColor
 * first saves the preview frame taken under the previous colour into
 * IntentMemoryData.faceActivityListBytes, then shows the next colour and moves the progress ring.
 * After the last colour's frame is saved, stopColorful ends the loop and the view gets
 * colorfulProcessFinish. colorfulMode, waitingIntro and step are the shared state that keeps these
 * calls in order.
 */
package com.selroza.risk.identity.face.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selroza.risk.identity.face.R;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.detector.FaceDetector;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;

/**
 * 炫彩检测：动作检测通过后，播放炫彩引导动画，再依次把屏幕照成几种颜色，每种颜色取一帧预览图（加入动作帧），
 * 进度环随之前进，结束后回调 colorfulProcessFinish。
 */
public class ColorfulPresenter implements MVPPresenter {
    /**
     * Colours in the order they are shown. The length sets how many frames are captured and the
     * progress steps: three colours give three frames and progress 1/3, 2/3 and 3/3.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Time between showing a colour and capturing the frame under it, in milliseconds.
     */
    private static final long COLOR_MS = 500;
    private final ColorfulView view;
    /**
     * All view updates and the colour loop run as messages on the main thread; stopColorful clears
     * every pending one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FaceDetector detector;
    private int degrees;
    /**
     * Volatile, so a change made on one thread is seen by any thread that calls isColorfulMode.
     */
    private volatile boolean colorfulMode;
    /**
     * Set by colorfulStart and cleared by colorfulTimerStart, so one intro starts the colour loop
     * at most once.
     */
    private boolean waitingIntro;
    /**
     * Index of the colour being shown, and so also the number of colours whose frames are still
     * due.
     */
    private int step;

    public ColorfulPresenter(ColorfulView view, PolicyConfigForServer policy) {
        this.view = view;
    }

    public void init(FaceDetector detector, int degrees) {
        this.detector = detector;
        this.degrees = degrees;
    }

    public boolean isColorfulMode() {
        return colorfulMode;
    }

    public void colorfulStartPre() {
        // The flag is set at once, while the view changes are posted and run later on the main
        // thread.
        colorfulMode = true;
        handler.post(() -> {
            view.setBottomTvVisibility(View.GONE);
            view.setCountDownTimeTvVisibility(View.GONE);
            view.setFAQVisibility(View.GONE);
            view.circleProgressReset();
            view.setActionViewText(R.string.vf_colorful_tip);
        });
    }

    public void colorfulStart() {
        waitingIntro = true;
        view.faceActionAnimationChange(10000);
    }

    /** 引导动画播完后开始变色。 */
    public void colorfulTimerStart() {
        // Ignores the call when colorful mode is off or the intro has already ended, so a repeated
        // call cannot start a second loop.
        if (!colorfulMode || !waitingIntro) {
            return;
        }
        waitingIntro = false;
        step = 0;
        view.setLottieLayoutVisibility(View.GONE);
        view.setActionViewColor(Color.WHITE);
        handler.post(this::nextColor);
    }

    private void nextColor() {
        if (!colorfulMode) {
            return;
        }
        // This frame was taken while the previous step's colour was on screen.
        byte[] frame = view.getPreviewData();
        // At step 0 no colour has been shown yet, so nothing is captured. A null frame or detector
        // only skips the capture; the loop still goes on.
        if (step > 0 && frame != null && detector != null) {
            byte[] jpeg = JDCNImageUtils.yuv2JpegRotaingWithoutMirror(frame, detector.getPreviewWidth(), detector.getPreviewHeight(),
                    80, detector.getPreviewWidth(), detector.getPreviewHeight(), degrees);
            if (jpeg != null) {
                IntentMemoryData.faceActivityListBytes.add(jpeg);
            }
        }
        // Step equals the length only after the last colour's frame has been saved, so this check
        // must come before COLORS[step] is indexed.
        if (step == COLORS.length) {
            // Clears the mode and pending messages before the finish callback, so no further
            // nextColor can run after it.
            stopColorful();
            view.colorfulProcessFinish();
            return;
        }
        view.setMainLayoutBackgroundColor(COLORS[step]);
        view.setGradientColors(new int[]{COLORS[step], COLORS[step]});
        // Progress is a fraction: step 0 gives 1/3, and step 2 gives 3/3 = 1.
        view.setColorfulCircleProgress((step + 1f) / COLORS.length);
        step++;
        handler.postDelayed(this::nextColor, COLOR_MS);
    }

    public void stopColorful() {
        colorfulMode = false;
        waitingIntro = false;
        // A null token removes every message on this handler: the scheduled nextColor and any
        // colorfulStartPre post that has not run yet.
        handler.removeCallbacksAndMessages(null);
        // Posted after the clear, so the restore itself is not removed.
        handler.post(() -> {
            view.setMainLayoutBackgroundResource(R.color.vf_background);
            view.setActionViewColor(Color.BLACK);
        });
    }

    public void reset() {
        stopColorful();
        // Unlike colorfulStartPre, these view calls run on the calling thread and are not posted.
        view.setLottieLayoutVisibility(View.VISIBLE);
        view.setBottomTvVisibility(View.VISIBLE);
        view.setCountDownTimeTvVisibility(View.VISIBLE);
        view.setFAQVisibility(View.VISIBLE);
        view.circleProgressReset();
    }

    @Override
    public void onStrart() {
    }

    @Override
    public void onStop() {
        stopColorful();
    }

    @Override
    public void onDestroy() {
        stopColorful();
    }

    public interface ColorfulView {
        void setActionViewText(int resId);

        void setActionViewColor(int color);

        void setMainLayoutBackgroundColor(int color);

        void setMainLayoutBackgroundResource(int resId);

        void setLottieLayoutVisibility(int visibility);

        void setBottomTvVisibility(int visibility);

        void setCountDownTimeTvVisibility(int visibility);

        void setFAQVisibility(int visibility);

        void faceActionAnimationChange(int actionType);

        void circleProgressReset();

        void setGradientColors(int[] colors);

        void setColorfulCircleProgress(float value);

        byte[] getPreviewData();

        void colorfulProcessFinish();
    }
}
