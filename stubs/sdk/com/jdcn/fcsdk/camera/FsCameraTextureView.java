// Stand-in for the native face engine SDK's camera view (not served by any registry): a TextureView that opens
// its FsCameraProxy while attached to a window (asking the host activity for the CAMERA permission when missing)
// and shows the preview on its surface once there is one.
package com.jdcn.fcsdk.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class FsCameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int REQUEST_CAMERA = 0x4653;
    private final FsCameraProxy cameraProxy;

    public FsCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraProxy = new FsCameraProxy(context);
        setSurfaceTextureListener(this);
    }

    public FsCameraProxy getCameraProxy() {
        return cameraProxy;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraProxy.openCamera();
        } else if (getContext() instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cameraProxy.releaseCamera();
        super.onDetachedFromWindow();
    }

    /** The host forwards its permission result here; a granted CAMERA permission opens the camera. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && isAttachedToWindow()) {
            cameraProxy.openCamera();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        cameraProxy.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraProxy.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
