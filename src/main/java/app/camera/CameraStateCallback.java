/*
 * Tracks how opening the camera turns out for the preview. On open it stores the device on the
 * preview, starts a capture session and reports success. On disconnect or error it closes the
 * device and clears the preview's reference, and errors are also reported and signalled as a
 * failure.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.netease.nis.basesdk.Logger;

import galverex.support.ReporterHolder;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final NISCameraPreview preview;

    public CameraStateCallback(final NISCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        Logger.i("CameraPreview", "CameraDevice onOpened");
        // Every callback releases the lock first, so whoever waits on it resumes whether the open
        // succeeded or failed.
        preview.cameraLock.release();
        preview.cameraDevice = cameraDevice;
        preview.createCaptureSession();
        // true marks a successful open, and onError passes false.
        preview.onCameraError(true);
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        Logger.i("CameraPreview", "CameraDevice onDisconnected");
        preview.cameraLock.release();
        cameraDevice.close();
        // Cleared so later session callbacks see no device and skip their work.
        preview.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice cameraDevice, final int error) {
        preview.cameraLock.release();
        cameraDevice.close();
        preview.cameraDevice = null;
        // Sends the error code together with the preview's camera id.
        ReporterHolder.reporter.report("7", AliveDetector.getInstance().getToken(), "",
                error + preview.cameraId, "");
        Logger.e("CameraPreview", "open Camera error：" + error);
        preview.onCameraError(false);
    }
}
