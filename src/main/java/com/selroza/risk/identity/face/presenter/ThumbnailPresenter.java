/*
 * Uploads preview thumbnails at a fixed interval on FsThreadPool. startImagesRecordsTask schedules
 * upload, and each run JPEG-encodes the current frame, encrypts it with FsEngine and sends it
 * through UploadVerifyRecordProtocol with a running count. detector and degrees come from init and
 * are read on the pool thread. Any later start, as well as onStop and onDestroy, cancels the
 * earlier task.
 */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;

import com.jdcn.fcsdk.FsEngine;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.detector.FaceDetector;
import com.selroza.risk.identity.face.pool.FsThreadPool;
import com.selroza.risk.identity.face.protocol.UploadVerifyRecordProtocol;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** 行为轨迹上报：按间隔把当前预览帧压成缩略图，加密后上传为核验记录。 */
public class ThumbnailPresenter implements MVPPresenter {
    private final ThumbnailView view;
    /**
     * Volatile because init writes it on one thread and upload reads it on the pool thread.
     */
    private volatile FaceDetector detector;
    private volatile int degrees;
    private ScheduledFuture<?> task;
    /**
     * Number of frames sent so far. Only upload changes it, so numbering starts at 1.
     */
    private int count;

    public ThumbnailPresenter(ThumbnailView view) {
        this.view = view;
    }

    public void init(FaceDetector detector, int degrees) {
        this.detector = detector;
        this.degrees = degrees;
    }

    public synchronized void startImagesRecordsTask(int seconds) {
        // Cancels first, so at most one task runs at a time. A value of zero or less only cancels.
        cancelImagesRecordsTask();
        if (seconds > 0) {
            // For example, seconds = 3 makes the first upload run 3 s after start and then every 3
            // s.
            task = FsThreadPool.get().scheduleAtFixedRate(this::upload, seconds, seconds, TimeUnit.SECONDS);
        }
    }

    public synchronized void cancelImagesRecordsTask() {
        if (task != null) {
            // true interrupts an upload that is already running.
            task.cancel(true);
            task = null;
        }
    }

    private void upload() {
        // A local copy, so width and height come from the same detector even if init runs during
        // the upload.
        FaceDetector d = detector;
        byte[] frame = view.getPreviewData();
        // Skips this run only; later runs still happen.
        if (d == null || frame == null || !view.canUploadThumbnail()) {
            return;
        }
        try {
            Context context = view.getMVPContext();
            byte[] jpeg = JDCNImageUtils.yuv2JpegRotaingWithoutMirror(frame, d.getPreviewWidth(), d.getPreviewHeight(),
                    70, d.getPreviewWidth(), d.getPreviewHeight(), degrees);
            if (jpeg != null) {
                // ++count is reached only when encoding worked, so the numbers count frames that
                // were sent and not timer ticks.
                UploadVerifyRecordProtocol.uploadVerifyRecord(context, FsEngine.getInstance().encryptFaceDataAndToBase64(jpeg, context), ++count);
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "thumbnail", e);
        }
    }

    @Override
    public void onStrart() {
    }

    @Override
    public void onStop() {
        cancelImagesRecordsTask();
    }

    @Override
    public void onDestroy() {
        cancelImagesRecordsTask();
    }

    public interface ThumbnailView extends MVPView {
        byte[] getPreviewData();

        boolean canUploadThumbnail();
    }
}
