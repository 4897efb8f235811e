/*
 * Logs every completed and every partial capture result with its request, then lets the default
 * camera2 callback behaviour run.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.netease.nis.basesdk.Logger;

public final class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback {

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session,
                                         CaptureRequest request, TotalCaptureResult result) {
        Logger.i("CameraPreview", "onCaptureCompleted: " + request);
        // The platform superclass methods are empty, so this call only keeps the override chain
        // intact.
        super.onCaptureCompleted(session, request, result);
    }

    @Override
    public final void onCaptureProgressed(CameraCaptureSession session,
                                          CaptureRequest request, CaptureResult partialResult) {
        // Partial results can come several times for one request before it completes.
        Logger.i("CameraPreview", "onCaptureProgressed: " + request);
        super.onCaptureProgressed(session, request, partialResult);
    }
}
