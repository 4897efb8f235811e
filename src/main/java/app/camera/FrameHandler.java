/*
 * Runs on the given looper and hands each queued preview frame to the preview at its current
 * preview size, then returns one frame credit.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.nis.basesdk.Logger;

/**
 * 将预览帧数据交给相机预览处理
 * Passes preview frame data to the camera preview for processing
 */
public final class FrameHandler extends Handler {
    public final BaseCameraPreview preview;

    public FrameHandler(BaseCameraPreview preview, Looper looper) {
        super(looper);
        this.preview = preview;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        try {
            // A payload that is not a byte array throws here and is only logged.
            final byte[] bytes = (byte[]) msg.obj;
            if (bytes != null) {
                preview.onPreviewFrame(bytes, preview.previewSize.getWidth(), preview.previewSize.getHeight());
                // The credit comes back only after processing succeeds, so a null payload or an
                // exception keeps it withheld.
                preview.frameCredit.getAndIncrement();
            }
        } catch (Exception e) {
            Logger.e("CameraPreview", e.getMessage());
        }
    }
}
