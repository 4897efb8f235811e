/*
 * Finishes setting up the preview once the capture session is configured. It stores the session on
 * the preview, switches the supplied builder to continuous auto focus and starts a repeating
 * request. Configuration failures and camera access errors are only logged.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.netease.nis.basesdk.Logger;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final BaseCameraPreview preview;
    public final CaptureRequest.Builder requestBuilder;

    public SessionStateCallback(BaseCameraPreview preview, CaptureRequest.Builder builder) {
        this.preview = preview;
        this.requestBuilder = builder;
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // A null device means the camera was closed or lost before configuration finished. The new
        // session is then ignored and no request is sent.
        if (preview.cameraDevice == null) {
            return;
        }

        // Stored before the request starts, so the preview keeps the session even if starting the
        // request throws.
        preview.captureSession = cameraCaptureSession;
        try {
            // 连续自动对焦模式
            // Continuous auto focus mode
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            final CaptureRequest captureRequest = requestBuilder.build();
            // A repeating request keeps the preview streaming. Results go to captureCallback on the
            // background handler.
            preview.captureSession.setRepeatingRequest(captureRequest, preview.captureCallback, preview.backgroundHandler);
        } catch (CameraAccessException e) {
            // The preview keeps the session but has no repeating request, so no frames flow.
            Logger.e("CameraPreview", "createCaptureSession" + e.getMessage());
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        // No session is stored and nothing retries.
        Logger.e("CameraPreview", "createCaptureSession onConfigureFailed");
    }
}
