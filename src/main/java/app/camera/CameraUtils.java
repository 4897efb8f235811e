/*
 * Static camera helpers: one reads the sensor orientation of the first camera not reported as
 * back-facing, and the other picks a preview size from a camera's output sizes for a requested
 * view size, falling back to fixed values when nothing fits.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.basesdk.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public abstract class CameraUtils {
    /**
     * 获取相机回调的数据方向
     */
    public static int findSensorOrientation() {
        try {
            // Uses the context held by the AliveDetector singleton. The first non-back camera with
            // an orientation value wins; if no camera qualifies or any exception occurs, the
            // result is 270.
            CameraManager cameraManager = (CameraManager) AliveDetector.getInstance().getContext().getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    continue;
                }
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (orientation != null) {
                    return orientation;
                }
            }
        } catch (Exception e) {
            Logger.e("open camera error" + e.getMessage());
        }
        return 270;

    }

    /**
     * Chooses the camera preview size and returns it
     *
     * @param choices Array of available output sizes
     * @param width   显示宽
     * @param height  显示高
     * @return The optimal Size or 640x480 if none fits
     */
    public static Size chooseOptimalSize(final Size[] choices, final int width, final int height) {
        // Missing or empty choices fall straight back to 640x480, whether or not the camera lists
        // that size.
        if (choices == null || choices.length == 0) {
            return new Size(640, 480);
        }
        ArrayList<Size> bigEnough = new ArrayList<>(Arrays.asList(choices));
        // Sizes are walked in SizeAreaComparator order; because the test below uses >=, the later
        // of two equally close sizes wins.
        Collections.sort(bigEnough, new SizeAreaComparator());
        double optimalRatio = 0;

        // The target ratio is long side over short side, so the request's orientation does not
        // matter; for example, 1080x1920 gives 1.778.
        if (width > height) {
            optimalRatio = (double) width / (double) height;

        } else {
            optimalRatio = (double) height / (double) width;

        }
        Size currentOptimalSize = null;
        double currentOptimalRatio = -1;
        for (Iterator<Size> iterator = bigEnough.iterator(); iterator.hasNext(); ) {
            Size s = iterator.next();
            int sWidth = s.getWidth();
            int sHeight = s.getHeight();
            // A size is removed from the list and skipped if its area falls outside 640x480 to
            // 1920x1080 pixels, if it is taller than wide, or if it has an odd side.
            if (sWidth * sHeight < 640 * 480) {
                iterator.remove();
                continue;
            }
            if (sWidth * sHeight > 1920 * 1080) {
                iterator.remove();
                continue;
            }
            // 横屏判断
            if (sHeight > sWidth) {
                iterator.remove();
                continue;
            }
            // 分辨率宽高须为偶数
            if (sHeight % 2 != 0 || sWidth % 2 != 0) {
                iterator.remove();
                continue;
            }
            double targetRatio;
            if (s.getWidth() > s.getHeight()) {
                targetRatio = (double) s.getWidth() / (double) s.getHeight();
            } else {
                targetRatio = (double) s.getHeight() / (double) s.getWidth();
            }
            double directDiff = Math.abs(targetRatio - optimalRatio);
            // The first kept size must be within 0.25 of the target; after that, a size only needs
            // to be at least as close as the current best, which already keeps the 0.25 bound. For
            // a 1.778 target, 1280x720 (diff 0) is taken and 640x480 (1.333, diff 0.444) is not.
            if (currentOptimalRatio == -1) {
                if (directDiff <= 0.25) {
                    currentOptimalSize = s;
                    currentOptimalRatio = directDiff;
                }
            } else {
                if (currentOptimalRatio >= directDiff) {
                    currentOptimalSize = s;
                    currentOptimalRatio = directDiff;
                }
            }
        }
        if (currentOptimalSize != null) {
            // Returns a new Size with the chosen dimensions.
            return new Size(currentOptimalSize.getWidth(), currentOptimalSize.getHeight());
        } else {
            return new Size(640, 480);
        }
    }

}
