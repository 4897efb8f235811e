/*
 * Detection thread that keeps at most one pending preview frame. putFrame drops any waiting frame
 * before offering the new one. run takes frames, passes each one with the current preview size to
 * the face engine, and hands the results to the callback. pauseDetect refuses new frames and
 * discards the queued one. release ends the loop by setting the flag and interrupting a blocked
 * take.
 */
package com.selroza.risk.identity.face.detector;

import android.os.Bundle;

import com.jdcn.fcsdk.FsEngine;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 检测线程：只保留最新的一帧预览数据（NV21），交给人脸引擎检测，并逐帧回调。
 */
public class FaceDetector extends Thread {
    /**
     * With capacity 1, a stale frame is replaced rather than queued.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(1);
    private volatile int previewWidth;
    private volatile int previewHeight;
    private volatile boolean paused;
    private volatile boolean released;
    private volatile FsPerFrameCallback callback;

    public FaceDetector(int previewWidth, int previewHeight) {
        super("FaceDetector");
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public void nativeSetConfig(Bundle config) {
        FsEngine.getInstance().setFaceSDKConfig(config);
    }

    public void nativeResume() {
        FsEngine.getInstance().detectFaceSDKResume();
    }

    public void setDetectFrameCallback(FsPerFrameCallback callback) {
        this.callback = callback;
    }

    public void putFrame(byte[] nv21) {
        if (!paused && nv21 != null) {
            frames.clear();
            frames.offer(nv21);
        }
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void resumeDetect() {
        paused = false;
    }

    public void pauseDetect() {
        paused = true;
        frames.clear();
    }

    public void release() {
        released = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (!released) {
                byte[] frame = frames.take();
                // A frame taken just before a pause is dropped here.
                if (paused) {
                    continue;
                }
                List<Bundle> faces = FsEngine.getInstance().detectFaceSDKFrame(frame, previewWidth, previewHeight);
                FsPerFrameCallback cb = callback;
                // Checked again after detection so results that finish during a pause are not
                // delivered. This thread passes null for the JPEG argument.
                if (cb != null && !paused) {
                    cb.facePerFrameCallback(faces, null);
                }
            }
        } catch (InterruptedException e) {
            // released
        }
    }
}
