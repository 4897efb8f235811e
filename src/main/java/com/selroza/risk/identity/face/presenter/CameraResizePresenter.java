/*
 * Switches the camera preview to a different resolution for a while, keeps one frame at that
 * resolution as a JPEG, and then switches back to the original size. setCameraParams records the
 * source size and the preview callback. changePreviewSize stops the preview, picks a size whose
 * aspect ratio differs strongly from the source, restarts the preview and posts a 2-second
 * timeout. checkFrameSize is fed every preview frame and spots the new resolution by comparing the
 * frame's byte length with the source w*h*3/2. The first changed frame is encoded on a worker
 * thread, the view is told of success and the source size is restored. If no changed frame arrives
 * in time, the handler reports failure to the view instead.
 */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.jdcn.fcsdk.camera.FsCameraProxy;
import com.selroza.risk.identity.face.IdentityTracker;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.JDCNSize;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CameraResizePresenter implements MVPPresenter {
    /**
     * Cleared by onDestroy. Every call on it is guarded by a null check, including the one on the
     * worker thread.
     */
    private CameraResizeView mCameraResizeView;
    // camera参数
    private FsCameraProxy mCameraProxy;
    /**
     * Source preview size, read from the proxy in setCameraParams. checkFrameSize overwrites it
     * with the camera's actual size when resizing is disabled and a frame of another size arrives.
     */
    private int mSourcePreviewWidth;
    private int mSourcePreviewHeight;
    /**
     * Size chosen by changePreviewSize. The worker thread in checkFrameSize decodes the changed
     * frame with these dimensions.
     */
    private int mReselectWidth;
    private int mReselectHeight;
    private Camera.PreviewCallback mCameraPreviewCallback;
    private TrackerHelper mTrackerHelper;
    /**
     * Set in changePreviewSize before the preview stops. It is cleared by the worker thread after
     * success or by the timeout, and while it is set, frames are counted and the first changed
     * frame is accepted.
     */
    private boolean mChangePreviewSizeProcessing = false; // 是否正在重置分辨率
    /**
     * Written on the frame callback's thread and read by the handler and worker threads, hence
     * volatile. Once true, later changed frames and the pending timeout are ignored for this
     * attempt.
     */
    private volatile boolean mPreviewSizeChanged = false; // 是否改变了分辨率
    /**
     * For example, a 1280x720 source gives 1280*720*3/2 = 1382400 bytes.
     */
    private long mSourcePreviewBytesSize = 0l; // 原始预览尺寸图片bytes的长度：w*h*3/2
    /**************************************计时用****************************************/
    private long mResizeEnterTime = 0l; // 进入重置事件
    private long mResizeStopPreviewTime1 = 0l; // 进入停止预览的时间
    private long mResizeStopPreviewTime = 0l; // 停止预览的时间
    private long mResizePreviewTime = 0l; // 调用setPreviewSize后的时间
    private long mResizeStartPreviewTime = 0l; // 调用startPreviewSize后的时间
    private long mResizePreviewImgGetTime = 0l; // 获取到新的预览尺寸的时间
    private int mFrameNumEndStartPreview = 0; // 调用startPrevie()之后已经获取到了多少帧图片
    /**************************************定时器****************************************/
    private static final int MSAG_RESIZE_TIMEOUT = 0x10; // 重置预览尺寸超时
    private static final int RESIZE_TIMEOUT = 2000; // 重置预览尺寸最长时间
    /**
     * Makes setting mPreviewSizeChanged together with dropping the timeout atomic with respect to
     * handleResizeTimeout, so success and timeout cannot both take effect.
     */
    private final Object mResizeTimeoutLock = new Object();
    private CameraResizePresenterHandler mHandler;
    // 是否启用重置预览尺寸
    private boolean mChangePreviewSizeEnable;

    public CameraResizePresenter(CameraResizeView mCameraResizeView, boolean mChangePreviewSizeEnable) {
        this.mHandler = new CameraResizePresenterHandler(this);
        this.mCameraResizeView = mCameraResizeView;
        this.mChangePreviewSizeEnable = mChangePreviewSizeEnable;
        mTrackerHelper = new TrackerHelper();
    }

    /**
     * Must be called before checkFrameSize can detect anything. Until then mCameraProxy is null
     * and every frame returns null.
     */
    public void setCameraParams(FsCameraProxy cameraProxy, Camera.PreviewCallback mCameraPreviewCallback) {
        this.mCameraProxy = cameraProxy;
        this.mSourcePreviewWidth = cameraProxy.getmPreviewWidth();
        this.mSourcePreviewHeight = cameraProxy.getmPreviewHeight();
        this.mCameraPreviewCallback = mCameraPreviewCallback;
        this.mSourcePreviewBytesSize = mSourcePreviewWidth * mSourcePreviewHeight * 3 / 2;
    }

    public boolean isChangePreviewSizeEnable() {
        return mChangePreviewSizeEnable;
    }

    public boolean isChangePreviewSizeProcessing() {
        return mChangePreviewSizeProcessing;
    }

    /**
     * 重置预览尺寸
     */
    public void changePreviewSize(FsCameraProxy mCameraProxy) {
        // Replaces the proxy given in setCameraParams. The source width and height are not re-read
        // here.
        this.mCameraProxy = mCameraProxy;

        this.mResizeEnterTime = 0l;
        this.mResizeStopPreviewTime = 0l;
        this.mResizePreviewTime = 0l;
        this.mResizeStartPreviewTime = 0l;
        this.mResizePreviewImgGetTime = 0l;

        // 进入方法
        this.mResizeEnterTime = System.currentTimeMillis();

        // Cleared so that both the timeout and checkFrameSize treat this as a fresh attempt.
        mPreviewSizeChanged = false;
        // 添加重置预览尺寸超时
        mHandler.sendEmptyMessageDelayed(MSAG_RESIZE_TIMEOUT, RESIZE_TIMEOUT);

        // The timeout is already posted, so when there is no proxy or camera nothing else happens
        // here, and the handler later reports failure if the view is still set.
        if (mCameraProxy != null) {
            Camera mCamera = mCameraProxy.getCamera();
            if (mCamera != null) {
                try {
                    // Set before stopPreview, so frames that arrive from here on are counted and a
                    // changed frame can be accepted.
                    mChangePreviewSizeProcessing = true;

                    mResizeStopPreviewTime1 = System.currentTimeMillis();
                    mCamera.stopPreview(); // 停止预览
                    mResizeStopPreviewTime = System.currentTimeMillis();

                    Camera.Parameters param = mCamera.getParameters(); // 获取Camera参数类
                    if (param != null) {
                        Camera.Size selectSize = reSelectPreviewSize();
                        if (selectSize != null) {
                            mReselectWidth = selectSize.width;
                            mReselectHeight = selectSize.height;

                            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "detectSuccess 原 Camera分辨率 mSourcePreviewWidth = " + mSourcePreviewWidth + " , mSourcePreviewHeight = " + mSourcePreviewHeight);
                            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "detectSuccess 重置Camera分辨率 width = " + selectSize.width + " , height = " + selectSize.height);
                            // The Camera API applies a new preview size only while the preview is
                            // stopped, which is why stopPreview comes first and startPreview
                            // follows the setParameters call.
                            param.setPreviewSize(selectSize.width, selectSize.height); // 重置预览尺寸
                            // 重新赋值给Camera
                            mCamera.setParameters(param);
                            // 重新设置回调函数
                            mCamera.setPreviewCallback(mCameraPreviewCallback);

                            if (mCameraResizeView != null) {
                                // 切换分辨率统计
                                mTrackerHelper.trackPreviewResize(mCameraResizeView.getMVPContext(), selectSize.width, selectSize.height);
                            }
                        } else {
                            // 切换分辨率统计
                            if (mCameraResizeView != null) {
                                // No size was found, so the preview restarts at the old size and
                                // no changed frame will arrive. The attempt then ends through the
                                // timeout, and -1 marks the missing size in tracking.
                                mTrackerHelper.trackPreviewResize(mCameraResizeView.getMVPContext(), -1, -1);
                            }
                        }
                    }

                    mResizePreviewTime = System.currentTimeMillis();
                    // 重新开始预览
                    mCamera.startPreview();
                    // Frames counted from here are included in the timeout report, together with
                    // the timestamps taken above.
                    mFrameNumEndStartPreview = 0;
                    mResizeStartPreviewTime = System.currentTimeMillis();
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "changePreviewSize", e);
                    // Drops the pending timeout so the view hears of this failure once, from here,
                    // and not again from the handler.
                    mHandler.removeMessages(MSAG_RESIZE_TIMEOUT);
                    // The preview was stopped above; it runs again at the size the camera kept.
                    try {
                        mCamera.startPreview();
                    } catch (Exception e1) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "changePreviewSize", e1);
                    }
                    if (mCameraResizeView != null) {
                        mCameraResizeView.cameraResizeFaild();
                    }
                }
            }
        }
    }

    /**
     * 设置预览尺寸已改变，立即将预览尺寸改回原始尺寸，进行正常检测，但保留此次的预览尺寸图片
     */
    private void resetCameraPreviewSize() {
        // Acts only after a changed frame was seen, and puts the camera back to the size recorded
        // as the source.
        if (mCameraProxy != null && mPreviewSizeChanged) {
            Camera mCamera = mCameraProxy.getCamera();
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();

                    Camera.Parameters param = mCamera.getParameters(); // 获取Camera参数类
                    if (param != null) {
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "resetCameraPreviewSize 重置Camera分辨率 width = " + mSourcePreviewWidth + " , height = " + mSourcePreviewHeight);
                        param.setPreviewSize(mSourcePreviewWidth, mSourcePreviewHeight); // 重置预览尺寸
                        // 重新赋值给Camera
                        mCamera.setParameters(param);
                        // 重新设置回调函数
                        mCamera.setPreviewCallback(mCameraPreviewCallback);

                    }

                    mCamera.startPreview();
                } catch (Exception e) {
                    // 重新设置预览尺寸失败
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "resetCameraPreviewSize", e);
                }
            }
        }
    }

    /**
     * 重新选择分辨率。
     */
    private Camera.Size reSelectPreviewSize() {
        // Tries select16_9 first and falls back to selectPreviewSize when it yields null. The
        // method returns null when the proxy, camera or parameters are missing.
        if (mCameraProxy != null) {
            Camera mCamera = mCameraProxy.getCamera();
            if (mCamera != null) {
                Camera.Parameters param = mCamera.getParameters(); // 获取Camera参数类
                if (param != null) {
                    // 获取支持的预览尺寸
                    List<Camera.Size> sizes = param.getSupportedPreviewSizes();
                    Camera.Size selectSize = select16_9(sizes);
                    if (selectSize == null) {
                        selectSize = selectPreviewSize(sizes);
                    }
                    return selectSize;
                }
            }
        }
        return null;
    }

    /**
     * 选择16:9的分辨率
     */
    private Camera.Size select16_9(List<Camera.Size> sizes) {
        // Picks a supported size whose aspect ratio is far from the source's. Example with a
        // 1280x720 source (1.778) and sizes 640x480 (1.333), 1280x720 and 352x288 (1.222): the
        // 1.778 ratio is dropped as equal to the source. 1.778/1.333 = 1.33 and 1.778/1.222 = 1.45
        // both exceed 1.3, so one of the two is picked at random.
        try {
            Camera.Size result = null;
            int mNumberOfCameraPreviewSizes = sizes.size();
            // 数据源的宽高比
            float cameraRatio = (float) mSourcePreviewWidth / mSourcePreviewHeight;

            Map<Float, Camera.Size> mCameraPreviewSizes = new HashMap<>();
            for (int j = mNumberOfCameraPreviewSizes - 1; j >= 0; j--) {
                // 获取每种支持的分辨率
                Camera.Size size = sizes.get(j);
                // The height check also keeps the ratio division below from dividing by zero.
                if (size == null || size.height == 0 || (Math.max(size.height, size.width) >= 2000) || Math.max(size.height, size.width) <= 300) {
                    // 跳过空的、高为0的以及尺寸不在(300, 2000)之间的分辨率
                    continue;
                }

                // 计算出比值
                float curPrevRatio = (float) size.width / size.height;
                // Keeps one size per ratio, the one with the smallest width. For example, 640x480
                // and 320x240 share 1.333, so 320x240 is kept.
                if (!mCameraPreviewSizes.containsKey(curPrevRatio)) {
                    mCameraPreviewSizes.put(curPrevRatio, size);
                } else if (mCameraPreviewSizes.get(curPrevRatio) != null) {
                    if (mCameraPreviewSizes.get(curPrevRatio).width > size.width) { // 比例相同 选择分辨率小的
                        mCameraPreviewSizes.put(curPrevRatio, size);
                    }
                }
            }
            for (Iterator iterator = mCameraPreviewSizes.keySet().iterator(); iterator.hasNext(); ) {
                float c = (Float) iterator.next();
                // The comparison is exact float equality, so only ratios computed to the same
                // float as the source's are removed.
                if (c == cameraRatio) {
                    // 删除与数据源比例一样的相机分辨率
                    iterator.remove();
                }
            }

            // The copy is taken after exact matches are removed but before the 1.3 filter, so the
            // fallback below may pick any ratio that differs from the source at all.
            Map<Float, Camera.Size> tmp = new HashMap<>();
            tmp.putAll(mCameraPreviewSizes);

            // 只保留与数据源比例相差较大的分辨率
            for (Iterator iterator = mCameraPreviewSizes.keySet().iterator(); iterator.hasNext(); ) {
                float c = (Float) iterator.next();
                // 获取图片比例和相机比例的较大值与较小值的比值
                float temp = Math.max(cameraRatio, c) / Math.min(cameraRatio, c);
                // Keeps only ratios at least 1.3 times apart from the source ratio, for example
                // 16:9 (1.78) against 4:3 (1.33).
                if (temp <= 1.3) {
                    // 删除与数据源比例差不大于1.3的相机分辨率
                    iterator.remove();
                }
            }


            // 没有合适的比例时，返回比例最大的分辨率
            if (mCameraPreviewSizes.size() == 0) {
                // Returns the size with the largest ratio; for keys {1.333, 1.5}, the 1.5 size is
                // returned. If the copy is empty, getMaxKey throws, the catch returns null and
                // reSelectPreviewSize falls back to selectPreviewSize.
                return tmp.get(getMaxKey(tmp));
            }

            List<Float> mKeys = new ArrayList<>();
            for (Map.Entry<Float, Camera.Size> entry : mCameraPreviewSizes.entrySet()) {
                mKeys.add(entry.getKey());
            }
            // The bound passed is size minus one, raised to at least 1. With 3 keys the index is 0
            // or 1, and with 1 or 2 keys it is always 0, counted in HashMap iteration order.
            result = mCameraPreviewSizes.get(mKeys.get(getRandom(mKeys.size() - 1)));

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Random.nextInt throws for a bound of zero or less, so the bound is raised to 1, which makes
     * the result 0.
     */
    private int getRandom(int maxNum) {
        int a = maxNum > 1 ? maxNum : 1;
        return (new Random()).nextInt(a);
    }

    /**
     * Sorts the Float keys ascending and returns the last one. It throws on an empty map, which
     * select16_9 catches.
     */
    private static float getMaxKey(Map<Float, Camera.Size> tmp) {
        Object array[] = tmp.keySet().toArray();
        Arrays.sort(array);
        return (Float) array[array.length - 1];
    }

    /**
     * Runs selectCameraSize with a height limit of 1000 and then 2000, and returns the first
     * result whose ratio differs from the source by a factor of at least 1.3. If neither pass
     * reaches that, it returns the result of the 2000 pass, which may be null.
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        // Float ratio, as in select16_9, so 16:9 is about 1.78 and 4:3 about 1.33.
        float cameraRatio = (float) mSourcePreviewWidth * 1.0f / mSourcePreviewHeight;
        int[] maxHeights = new int[]{1000, 2000};
        Camera.Size selectSize = null;
        for (int maxHeight : maxHeights) {
            selectSize = selectCameraSize(sizes, cameraRatio, maxHeight);
            if (selectSize == null || selectSize.height == 0) {
                continue;
            }

            float curPrevRatio = (float) selectSize.width * 1.0f / selectSize.height;
            float curSuitScale;
            // 获取图片比例和相机比例的较大值与较小值的比值
            if (curPrevRatio > cameraRatio) {
                curSuitScale = curPrevRatio / cameraRatio;
            } else {
                curSuitScale = cameraRatio / curPrevRatio;
            }

            // Example: a 1.778 source and a chosen 1.222 size give 1.778/1.222 = 1.45, so that
            // size is returned at once from the 1000 pass.
            if (curSuitScale >= 1.3) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "ssssssssssssuitScale = " + curSuitScale);
                return selectSize;
            }
        }
        return selectSize;
    }

    /**
     * Returns the size below maxHeight whose ratio is furthest from cameraRatio. The first
     * qualifying size that is not the source size becomes the starting choice, and a later size
     * replaces it only when its ratio is strictly further away. Example with a 1.778 source and
     * limit 1000: 1920x1080 is skipped, 640x480 (off by 0.444) starts, and 352x288 (off by 0.556)
     * replaces it.
     */
    private Camera.Size selectCameraSize(List<Camera.Size> sizes, float cameraRatio, int maxHeight) {
        float curSuitScale;
        float curSuitRatio = 0;
        Camera.Size curSuitSize = null;

        float curPrevRatio;
        float tempDelta;
        for (int j = 0, count = sizes.size(); j < count; j++) {
            // 获取每种支持的分辨率
            Camera.Size size = sizes.get(j);
            // 数据源高度要小于maxHeight
            if (size.height >= maxHeight) {
                continue;
            }

            // Before the starting choice exists, curSuitRatio is 0, so a size matching the source
            // falls through and loses the comparison below (its difference is 0).
            if (curSuitSize == null && (size.height != mSourcePreviewHeight || size.width != mSourcePreviewWidth)) {
                curSuitSize = size;
                // A starting choice with zero height keeps a ratio of 0.
                if (size.height != 0) {
                    curSuitRatio = (float) size.width * 1.0f / size.height;
                }
                continue;
            }

            if (size.height == 0) {
                continue;
            }

            // 计算出比值
            curPrevRatio = (float) size.width * 1.0f / size.height;
            // 获取原先分辨率与图片比例的差
            curSuitScale = Math.abs(curSuitRatio - cameraRatio);
            // 获取当前分辨率与图片比例的差
            tempDelta = Math.abs(curPrevRatio - cameraRatio);
            // Strictly greater, so on equal distance the earlier size is kept.
            if (tempDelta > curSuitScale) { // 选择与图片比例相差更大的
                curSuitRatio = curPrevRatio;
                curSuitSize = size;
            }
        }
        return curSuitSize;
    }

    /**
     * 将发生了比例变化的预览数据转换成JDCNSize。
     * 如果此时出现了预览数据比例变化了，则取消此次的人脸检测。此次预览图片数据做为重置预览尺寸的照片
     * 1、在重置成功之前是不接收任何预览数据。
     * 2、重置失败，执行下一步。
     *
     * @return 返回null，不修改原先的分辨率
     */
    public JDCNSize checkFrameSize(final byte[] fBytes) {
        // Counts every frame, changed or not, while an attempt is running. The timeout report
        // includes this count.
        if (mChangePreviewSizeProcessing) {
            mFrameNumEndStartPreview++;
        }

        if (fBytes != null) {
            if (mCameraProxy != null) {
                // A length off by more than 2 bytes counts as a new resolution. For example, with
                // a 1280x720 source (1382400 bytes), a 640x480 frame has 460800 bytes.
                if (Math.abs(fBytes.length - mSourcePreviewBytesSize) > 2) {
                    mResizePreviewImgGetTime = System.currentTimeMillis();
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "改变了分辨率！！！！");
                    // Only the first changed frame of a running attempt is taken. Under the lock,
                    // the flag is set and every pending message, including the timeout, is
                    // removed, so the handler cannot also report failure.
                    if (mChangePreviewSizeProcessing && !mPreviewSizeChanged) {
                        synchronized (mResizeTimeoutLock) {
                            mPreviewSizeChanged = true;
                            // 删除所有的消息，下面的所有操作都在子线程中
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (mCameraResizeView != null) { // viewdestroy后，CameraResizeView置空了
                            // JPEG encoding and restarting the camera run off the preview thread;
                            // the frame is rotated using the reselected width and height. The
                            // rotation is read here, as onDestroy may clear mCameraProxy meanwhile.
                            final int degrees = mCameraProxy.getDegrees_for_pre();
                            new Thread() {
                                @Override
                                public void run() {
                                    // The frame buffer is used after this method returns, so it
                                    // must not be reused by the caller until encoding ends.
                                    super.run();
                                    // 在子线程中处理图片
                                    IntentMemoryData.resizeImg = JDCNImageUtils.yuv2JpegRotaingWithoutMirror(fBytes, mReselectWidth, mReselectHeight, 80, mReselectWidth, mReselectHeight, degrees);
                                    // 新的预览尺寸重置成功了
                                    try {
                                        if (mCameraResizeView != null) {
                                            mCameraResizeView.cameraResizeSuccess();
                                        }
                                        // Cleared before the size is restored, so frames that come
                                        // back at the source size are no longer counted.
                                        mChangePreviewSizeProcessing = false;
                                        // 立即将预览尺寸改回原始尺寸
                                        resetCameraPreviewSize();
                                    } catch (Exception e) {
                                        if (mCameraResizeView != null) {
                                            mCameraResizeView.cameraResizeFaild();
                                        }
                                    }
                                }
                            }.start();
                        }

                        // The captured frame returns a zero size, which, as the method's own doc
                        // says, cancels face detection for this frame.
                        return JDCNSize.zeroSize();
                    } else {
                        // 切换分辨率失败
                        if (mCameraResizeView != null) {
                            // Reached when a changed frame arrives outside an attempt or after one
                            // was already captured. It is only tracked, then handled below.
                            mTrackerHelper.trackChangePreviewFaild(mCameraResizeView.getMVPContext(), "mChangePreviewSizeProcessing = " + mChangePreviewSizeProcessing + " , mPreviewSizeChanged = " + mPreviewSizeChanged);
                        }
                    }

                    // With resizing disabled, the camera's actual preview size is adopted and
                    // reported. With resizing enabled, or with no camera, null is returned.
                    if (mCameraProxy.getCamera() != null && !mChangePreviewSizeEnable) { // mChangePreviewSizeEnable 为false时（即不需要重置预览尺寸）
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "命中分辨率错误");
                        Camera.Parameters param = mCameraProxy.getCamera().getParameters();
                        if (param != null) {
                            Camera.Size selectSize = param.getPreviewSize();
                            if (selectSize != null) {

                                try {
                                    JSONObject extra = new JSONObject();
                                    // Tracker errors are swallowed by the empty catch, so the new
                                    // size is still adopted.
                                    PolicyConfigForServer.Extra mEx = VerityFaceEngine.getInstance().getPolicyConfigForServer().extra;
                                    if(mEx != null && mEx.userId != null) {
                                        extra.put("pin", mEx.userId); // 比对id
                                    }
                                    extra.put("p_Code", "face"); // 页面code
                                    extra.put("source_width", mCameraProxy.getmPreviewWidth());
                                    extra.put("source_height", mCameraProxy.getmPreviewHeight());
                                    extra.put("camera_width", selectSize.width);
                                    extra.put("camera_height", selectSize.height);

                                    if (mCameraResizeView != null) {
                                        Context ctx = mCameraResizeView.getMVPContext();
                                        if (ctx != null) {
                                            IdentityTracker.tracker(ctx, "preview_size_change", extra);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Updating the source values makes later frames of this size
                                // match, so the event is reported once per change. For example, a
                                // 640x480 camera gives a new expected length of 460800.
                                mSourcePreviewWidth = selectSize.width;
                                mSourcePreviewHeight = selectSize.height;
                                mSourcePreviewBytesSize = selectSize.width * selectSize.height * 3 / 2;
                                return new JDCNSize(selectSize.width, selectSize.height);
                            }
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public void onStrart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Cleared so late callbacks and the worker thread skip view calls and camera work.
        mCameraProxy = null;
        mCameraResizeView = null;
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the constructing thread's
     * Looper and the presenter must be built on a Looper thread. The weak reference lets a pending
     * timeout run without keeping the presenter alive.
     */
    private static class CameraResizePresenterHandler extends Handler {
        private WeakReference<CameraResizePresenter> mHost;

        CameraResizePresenterHandler(CameraResizePresenter presenter) {
            this.mHost = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraResizePresenter host = this.mHost.get();
            if (host == null) {
                return;
            }

            switch (msg.what) {
                case MSAG_RESIZE_TIMEOUT:
                    // 重置预览尺寸超时
                    host.handleResizeTimeout();
                    break;
            }
        }
    }

    /**
     * Fails the attempt only if no changed frame was seen. When the view is already gone, nothing
     * is reset or reported.
     */
    private void handleResizeTimeout() {
        synchronized (mResizeTimeoutLock) {
            if (!mPreviewSizeChanged) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "handleResizeTimeouttttttttttttttttttttttttt");
                if (mCameraResizeView != null) {
                    mChangePreviewSizeProcessing = false;
                    mPreviewSizeChanged = false;

                    mCameraResizeView.cameraResizeFaild();
                    // The report carries each timestamp of the attempt and the frame count, so the
                    // tracking event shows how far the resize got before the timeout.
                    String time = String.format("mResizeEnterTime = %d , mResizeStopPreviewTime1 = %d , " +
                                    "mResizeStopPreviewTime = %d , mResizePreviewTime = %d , mResizeStartPreviewTime = %d , " +
                                    "mResizePreviewImgGetTime = %d , mFrameNumEndStartPreview = %d",
                            mResizeEnterTime, mResizeStopPreviewTime1, mResizeStopPreviewTime, mResizePreviewTime,
                            mResizeStartPreviewTime, mResizePreviewImgGetTime, mFrameNumEndStartPreview);
                    mTrackerHelper.trackPreviewResizeTimeout(mCameraResizeView.getMVPContext(), time);
                }
            }
        }
    }

    /**
     * Callbacks arrive on different threads: cameraResizeSuccess from a worker thread,
     * cameraResizeFaild from the handler's thread, the worker thread or whoever calls
     * changePreviewSize. Implementations must switch threads themselves for UI work.
     */
    public interface CameraResizeView extends MVPView {
        void cameraResizeSuccess();

        void cameraResizeFaild();
    }
}
