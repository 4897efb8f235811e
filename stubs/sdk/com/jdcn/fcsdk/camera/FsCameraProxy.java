// Stand-in for the native face engine SDK's camera (not served by any registry): opens the front camera (else the
// first one) through android.hardware.Camera with an NV21 preview near 640x480, turned for the display, and hands
// its frames to the host's preview callback.
package com.jdcn.fcsdk.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;

public class FsCameraProxy {
    private final Context context;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private SurfaceTexture surface;
    private int previewWidth;
    private int previewHeight;
    private int degrees;

    FsCameraProxy(Context context) {
        this.context = context;
    }

    boolean openCamera() {
        if (camera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        Camera.getCameraInfo(id, info);
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width * size.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) {
                    best = size;
                }
            }
            params.setPreviewSize(best.width, best.height);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            previewWidth = best.width;
            previewHeight = best.height;
            degrees = displayDegrees(info);
            camera.setDisplayOrientation(degrees);
            camera.setPreviewCallback(previewCallback);
            if (surface != null) {
                camera.setPreviewTexture(surface);
            }
            camera.startPreview();
            return true;
        } catch (RuntimeException | IOException e) {
            Log.e("FsCameraProxy", "cannot open camera " + id, e);
            releaseCamera();
            return false;
        }
    }

    void setSurface(SurfaceTexture surface) {
        this.surface = surface;
        if (camera != null && surface != null) {
            try {
                camera.stopPreview();
                camera.setPreviewTexture(surface);
                camera.startPreview();
            } catch (IOException e) {
                Log.e("FsCameraProxy", "cannot show the preview", e);
            }
        }
    }

    private int displayDegrees(Camera.CameraInfo info) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int screen = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + screen) % 360) % 360;
        }
        return (info.orientation - screen + 360) % 360;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getmPreviewWidth() {
        return previewWidth;
    }

    public int getmPreviewHeight() {
        return previewHeight;
    }

    /** The rotation the preview is shown with. */
    public int getDegrees_for_pre() {
        return degrees;
    }
}
