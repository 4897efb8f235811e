/*
 * Shows the first camera not reported as back-facing in a TextureView through camera2, and passes
 * preview frames to a worker thread as NV21 bytes, while an accelerometer shake detector holds
 * frames back. startPreview resets NISCameraPreview state and starts a camera callback thread and
 * a work thread. It then opens the camera at once, or 500 ms later if the texture is not ready.
 * openCamera runs configureCamera (camera choice, preview size, ImageReader) and
 * configureTransform before the system open. createCaptureSession sends each preview frame to both
 * the texture and the ImageReader, whose listener converts it and posts it to the work thread.
 * cameraLock keeps opening and closing apart, and stopPreview undoes startPreview.
 */
package app.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import galverex.support.ImageUploader;
import galverex.support.ReporterHolder;
import galverex.support.ShakeDetector;
import galverex.support.ShakeListener;

import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.netease.nis.basesdk.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every instance must also be a NISCameraPreview: the stateCallback initializer casts this during
 * construction, so any other subclass fails with ClassCastException before its constructor body
 * runs.
 */
public abstract class BaseCameraPreview extends AspectRatioTextureView implements TextureView.SurfaceTextureListener, ShakeListener {

    public ImageReader imageReader;
    public String cameraId;
    public final Context context;
    public CameraDevice cameraDevice;
    public HandlerThread backgroundThread;
    public HandlerThread workThread;
    public Handler backgroundHandler;
    /**
     * Receives message 11 carrying NV21 bytes; it is null outside a startPreview/stopPreview span,
     * and the image listener checks that before posting.
     */
    public FrameHandler workHandler;
    public Size previewSize;
    public CameraCaptureSession captureSession;
    /**
     * One permit shared by openCamera and closeCamera, so a close waits until an open in progress
     * has handed its permit back.
     */
    public final Semaphore cameraLock = new Semaphore(1);
    /**
     * Counts frames discarded after start; the image listener drops frames until this reaches 5.
     */
    public int warmupFrames = 0;
    /**
     * Written by onShake from the shake detector and read by the image listener on the camera
     * background thread.
     */
    public boolean shaking;
    public ShakeDetector shakeSensor;
    /**
     * startPreview sets this to 1, and posting a frame brings it to 0; while it is 0 the listener
     * posts nothing more.
     */
    public final AtomicInteger frameCredit = new AtomicInteger(1);// 工作线程是否已处理完上一帧数据
    // Opens the camera once the texture had time to become available; stopPreview cancels it.
    public final Runnable delayedOpen = () -> openCamera(getWidth(), getHeight());

    public BaseCameraPreview(Context context) {
        this(context, null);
    }

    public BaseCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view registers itself as its own SurfaceTextureListener, so destroying the texture stops
     * the preview and size changes redo the transform.
     */
    public BaseCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    /**
     * Runs on backgroundHandler's thread, as set in configureCamera. The reader holds a single
     * image, so each image must be closed before the next can be acquired; the try-with-resources
     * does this. The NV21 copy is therefore made inside the block, while the Image is still open.
     */
    public final ImageReader.OnImageAvailableListener imageListener = reader -> {
        Logger.i("CameraPreview", "onImageAvailable is callback"+System.currentTimeMillis());
        // 获取下一帧图像(YUV_420_888)
        try (Image image = reader.acquireNextImage()) {
            // While warmupFrames is below 5, each frame is counted and discarded, so the first
            // five frames after it is zero never reach the work thread.
            if (warmupFrames < 5) {
                warmupFrames++;
                return;
            }
            // image为空或线程不可用时，退出
            if (workHandler == null || image == null || workThread == null || !workThread.isAlive() || workThread.isInterrupted()) {
                return;
            }
            // While shaking, no frame is posted. N is decremented on each frame, and a shake tip
            // is sent only when N is already 0, after which N is set to 15. With N at 0 and steady
            // shaking, tips go out on frames 1, 17, 33 and so on.
            if (shaking) {
                Logger.i("手机抖动，请保持稳定");
                NISCameraPreview nisView = (NISCameraPreview) this;
                if (nisView.N.get() > 0) {
                    nisView.N.getAndDecrement();
                } else {
                    if (nisView.J != null) {
                        nisView.J.onStateTipChanged(ActionType.ACTION_ERROR, "手机抖动，请保持稳定", 0);
                    }
                    nisView.N.set(15);
                }
            }else {
               // A frame is posted only when the credit is 1, and the credit then drops to 0. If
               // convertImageToNv21 returns null, the message carries null.
               if (frameCredit.get() == 1) {
                   // 11: 交给工作线程分析的预览帧消息
                   workHandler.sendMessage(workHandler.obtainMessage(11, convertImageToNv21(image)));
                   frameCredit.getAndDecrement();
               }
            }
        } catch (IllegalStateException exception) {
            // An IllegalStateException from acquiring or reading the image skips only this frame,
            // after logging.
            Logger.e("CameraPreview", "Failed to acquire image: " + exception.getMessage());
        }
    };

    public abstract void onPreviewFrame(byte[] data, int width, int height);

    /**
     * 设置相机对象及相关属性
     *
     * @param width  Camera对象预览时需要的宽
     * @param height Camera对象预览时需要的高
     */
    public final void configureCamera(int width, int height) {
        // Takes the first camera in the system list that is not reported as back-facing and has a
        // stream configuration map; cameras with no facing value are accepted. If none qualifies,
        // the method returns without assigning cameraId, previewSize or imageReader.
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                // 不使用后置摄像头.
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if ((facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                // 处理横竖屏
                boolean swappedDimensions = false;
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int displayRotation = display.getRotation();
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (orientation != null) {
                    switch (displayRotation) {
                        case Surface.ROTATION_0:
                            if (orientation == 90 || orientation == 270) {
                                swappedDimensions = true;
                            }
                            break;
                        case Surface.ROTATION_90:
                            if (orientation == 0 || orientation == 180) {
                                swappedDimensions = true;
                            }
                            break;
                        case Surface.ROTATION_180:
                            if (orientation == 90 || orientation == 270) {
                                swappedDimensions = true;
                            }
                            break;
                        case Surface.ROTATION_270:
                            if (orientation == 0 || orientation == 180) {
                                swappedDimensions = true;
                            }
                            break;
                        default:
                            // An unknown rotation leaves the size unswapped.
                            Logger.e("CameraPreview", "Display rotation is invalid: " + displayRotation);
                    }
                }

                Point displaySize = new Point();
                display.getSize(displaySize);

                if (swappedDimensions) {
                    int temp = width;

                    width = height;
                    height = temp;
                }

                // The size is chosen from YUV_420_888 outputs, the same format the reader below
                // uses, so the reader can receive the chosen size.
                Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
                previewSize = CameraUtils.chooseOptimalSize(sizes, width, height);
                // Each call makes a new reader with room for one image. Its listener runs on
                // backgroundHandler, so startPreview must have created that handler first.
                imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 1);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
                // chooseOptimalSize only returns sizes whose width is at least their height, so
                // portrait layouts flip the pair to get the view's aspect ratio.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                } else {
                    setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                }
                this.cameraId = cameraId;
                return;
            }
        } catch (CameraAccessException | NullPointerException e) {
            // NullPointerException is caught together with camera access errors, so a missing
            // service or value ends the search with a log entry.
            Logger.e("CameraPreview", "open camera error" + e.getMessage());
        }

    }

    @Override
    public void onShake(boolean shaking) {
        this.shaking = shaking;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.i("CameraPreview", "==============onSurfaceTextureAvailable==============");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.i("CameraPreview", "==============onSurfaceTextureDestroyed==============");
        // Returning true lets the TextureView release the texture; stopPreview has already closed
        // the camera by then.
        stopPreview();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.i("CameraPreview", "==============onSurfaceTextureSizeChanged==============");
        configureTransform(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger.i("CameraPreview", "==============onSurfaceTextureUpdated==============");
    }

    public void startPreview() {
        Logger.d("CameraPreview", "==============startPreview==============");
        if (context != null) {
            // A new ShakeDetector is made on every start, and this view subscribes to it so shake
            // changes arrive through onShake. A missing sensor service or accelerometer only logs,
            // and frames are then never held back by shaking.
            shakeSensor = new ShakeDetector(context);
            if (!shakeSensor.listeners.contains(this)) {
                shakeSensor.listeners.add(this);
            }
            SensorManager sensorManager = shakeSensor.sensorManager;
            if (sensorManager == null) {
                Logger.e("未设置SensorManager");
            } else {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer == null) {
                    Logger.e("不支持的传感器");
                } else if (!shakeSensor.sensorManager.registerListener(shakeSensor, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
                    Logger.e("不支持的传感器回调");
                }
            }
        }
        // Cancels pending upload tasks and resets fields of the NISCameraPreview before any frame
        // can arrive.
        NISCameraPreview nisView = (NISCameraPreview) this;
        if (ImageUploader.uploadTask!=null){
            ImageUploader.uploadTask.cancel();
            ImageUploader.uploadTask = null;
        }
        if (ImageUploader.uploadTaskHd!=null){
            ImageUploader.uploadTaskHd.cancel();
            ImageUploader.uploadTaskHd = null;
        }
        nisView.K = false;
        nisView.I = false;
        nisView.v_2 = new AtomicInteger(0);
        nisView.w = new AtomicInteger(0);
        nisView.x = new AtomicInteger(0);
        nisView.L = false;
        nisView.A = AliveDetector.getInstance().e;
        // Prefixes "0" to the command string taken from AliveDetector and splits it into
        // one-character strings. For example, "12" becomes "012", E gets {"0","1","2"} and u gets
        // 3.
        String commands = "0" + nisView.A;
        nisView.A = commands;
        int length = commands.length();
        String[] commandChars = new String[length];
        for (int index = 0; index < length; index++) {
            commandChars[index] = String.valueOf(commands.charAt(index));
        }
        nisView.E = commandChars;
        nisView.u = nisView.A.length();
        nisView.B = AliveDetector.getInstance().f_3;
        nisView.C = "0" + AliveDetector.getInstance().g;
        // D is replaced, with one entry per character, only when getHdActions returns non-null;
        // otherwise D keeps its earlier value.
        String hdActions = AliveDetector.getInstance().getHdActions();
        if (hdActions != null) {
            ArrayList<String> hdActionList = new ArrayList<>();
            for (char action : hdActions.toCharArray()) {
                hdActionList.add(String.valueOf(Character.valueOf(action)));
            }
            nisView.D = hdActionList;
        }
        Logger.d("NISCameraPreview", "从服务端获取到的命令信息为:" + nisView.A + " 高清照信息为:" + nisView.D);
        // Camera and ImageReader callbacks run on this thread. It must exist before openCamera,
        // which hands backgroundHandler to the system.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // A frame message dropped by the last stopPreview never gave its credit back.
        frameCredit.set(1);
        // FrameHandler gets its own looper, so frame processing happens apart from the camera
        // callback thread.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new FrameHandler(BaseCameraPreview.this, workThread.getLooper());
        // 判断SurfaceTexture是否可用，若不可用则延时打开相机
        if (isAvailable()) {
            openCamera(getWidth(), getHeight());
        } else {
            Logger.e("CameraPreview", "==============startPreview CameraView unAvailable==============");
            // Only one delayed attempt is posted; it opens with the view size at that moment,
            // whatever the texture state.
            postDelayed(delayedOpen, 500);
        }
    }

    public void stopPreview() {
        Logger.d("CameraPreview", "==============stopPreview==============");
        // A delayed open is cancelled first, so the camera is not reopened after this stop.
        removeCallbacks(delayedOpen);
        closeCamera();
        // Unsubscribes from the detector and unregisters it from the accelerometer, so onShake
        // stops firing.
        if (shakeSensor != null) {
            shakeSensor.listeners.remove(this);
            SensorManager sensorManager = shakeSensor.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeSensor);
                shakeSensor.listeners.clear();
            }
        }
        // Checking workThread covers both threads because startPreview creates them together.
        // quitSafely lets messages already due finish, removeCallbacksAndMessages drops the rest,
        // and the null workHandler makes the image listener discard later frames.
        if (workThread != null) {
            workThread.quitSafely();
            backgroundThread.quitSafely();
            workThread.interrupt();
            backgroundThread.interrupt();
            workHandler.removeCallbacksAndMessages(null);
            workThread = null;
            workHandler = null;
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    @SuppressWarnings("MissingPermission")
    public final void openCamera(int width, int height) {
        // configureCamera must run first, because it sets cameraId and previewSize, which
        // configureTransform and the open call below both use.
        configureCamera(width, height);
        configureTransform(width, height);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The permit taken here is released by the state callback, or below when the open
            // fails. After 2.5 s without a permit the open fails with an exception.
            if (!cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                throw new com.netease.nis.alivedetected.g("Time out waiting to lock camera opening.");
            }
            // The opened device and any open errors arrive in stateCallback on backgroundHandler's
            // thread.
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
            Logger.d("CameraPreview", "frontCameraId:" + cameraId);
        } catch (CameraAccessException e) {
            // A failed open never reaches the state callback, so the permit is given back here
            // before the error is reported and passed to onCameraError(false).
            cameraLock.release();
            ReporterHolder.reporter.report("7", AliveDetector.getInstance().getToken(), "", e.getMessage() + cameraId, "");
            Logger.e("CameraPreview", "open camera failed:" + e.getMessage());
            onCameraError(false);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before failing, so callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new com.netease.nis.alivedetected.g("Interrupted while trying to lock camera opening." + e.getMessage());
        }
    }

    /**
     * 主要是用来配置TextureView和Camera输出的预览宽和高不一致,导致预览不太正常的情况
     *
     * @param viewWidth  View宽
     * @param viewHeight View高
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        // Nothing can be mapped until configureCamera has chosen previewSize.
        if (previewSize == null) {
            return;
        }

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        // 预览尺寸宽高互换后的缓冲区矩形
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());

        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        // 判断是否翻转了
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // 居中
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            // For a sideways display, the view rect is mapped onto the centred, swapped buffer
            // rect. It is then scaled by the larger ratio so the preview covers the view, and
            // rotated by 90*(rotation-2): -90° for ROTATION_90 (1) and +90° for ROTATION_270 (3).
            // For example, a 1920x1080 view over a 1280x720 preview scales by max(1080/720,
            // 1920/1280) = 1.5.
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // An upside-down display only needs a half turn; ROTATION_0 keeps the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }
        setTransform(matrix);
    }

    public final void createCaptureSession() {
        try {
            SurfaceTexture surfaceTexture;
            // Needs cameraDevice, previewSize and imageReader, which an earlier configureCamera
            // and a completed open provide; returns silently when the texture is not there.
            if ((surfaceTexture = getSurfaceTexture()) == null) return;
            // The texture buffer is sized to the camera output, and configureTransform then fits
            // that buffer to the view.
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            // CaptureRequest构建器，是TEMPLATE_PREVIEW类型
            CaptureRequest.Builder previewCaptureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Both surfaces are request targets, so every preview frame goes to the display and to
            // the ImageReader listener.
            previewCaptureRequestBuilder.addTarget(previewSurface);
            previewCaptureRequestBuilder.addTarget(imageReader.getSurface());

            // 创建 preview session
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new SessionStateCallback(this, previewCaptureRequestBuilder), null);
        } catch (CameraAccessException e) {
            ReporterHolder.reporter.report("7", AliveDetector.getInstance().getToken(), "", "createCaptureSession Error" + e.getMessage() + cameraId, "");
            Logger.e("CameraPreview", "createCaptureSession" + e.getMessage());
            onCameraError(false);
        }
    }

    /**
     * Created at construction with this cast to NISCameraPreview; openCamera passes it to the
     * system.
     */
    public final CameraStateCallback stateCallback = new CameraStateCallback((NISCameraPreview) this);

    public final PreviewCaptureCallback captureCallback = new PreviewCaptureCallback();

    /**
     * Waits for the camera permit, so it cannot close while an open is still waiting for its
     * callback. It then closes the session, device and reader in that order and nulls each, so a
     * later call finds nothing to close.
     */
    public final synchronized void closeCamera() {
        try {
            cameraLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new com.netease.nis.alivedetected.g("Interrupted while trying to lock camera closing." + e.getMessage());
        } finally {
            cameraLock.release();
        }
    }

    /**
     * 把YUV_420_888格式的图像转为nv21数据
     */
    public static byte[] convertImageToNv21(Image image) {
        try {
            // In YUV_420_888, planes 0, 1 and 2 are Y, U and V.
            Image.Plane yPlane = image.getPlanes()[0];
            Image.Plane uPlane = image.getPlanes()[1];
            Image.Plane vPlane = image.getPlanes()[2];
            ByteBuffer yBuffer = yPlane.getBuffer();
            ByteBuffer uBuffer = uPlane.getBuffer();
            ByteBuffer vBuffer = vPlane.getBuffer();
            ((Buffer) yBuffer).rewind();
            ((Buffer) uBuffer).rewind();
            ((Buffer) vBuffer).rewind();
            // The buffers are rewound first so reading starts at each plane's beginning. The
            // output length is width*height/2 plus the whole Y buffer, row padding included:
            // 640x480 without padding gives 307200 + 153600 = 460800 bytes, while padded rows
            // leave zero bytes at the tail.
            int ySize = yBuffer.remaining();
            byte[] nv21 = new byte[image.getWidth() * image.getHeight() / 2 + ySize];
            int offset = 0;
            // 逐行复制Y数据，跳过行尾的填充字节
            for (int row = 0; row < image.getHeight(); row++) {
                // After each row, the position jumps ahead by rowStride to the next row start. It
                // is clamped to the buffer end because the last row may end without padding.
                yBuffer.get(nv21, offset, image.getWidth());
                offset += image.getWidth();
                ((Buffer) yBuffer).position(Math.min(ySize, yBuffer.position() - image.getWidth() + yPlane.getRowStride()));
            }
            int chromaHeight = image.getHeight() / 2;
            int chromaWidth = image.getWidth() / 2;
            int vRowStride = vPlane.getRowStride();
            int uRowStride = uPlane.getRowStride();
            int vPixelStride = vPlane.getPixelStride();
            int uPixelStride = uPlane.getPixelStride();
            byte[] vRow = new byte[vRowStride];
            byte[] uRow = new byte[uRowStride];
            // VU交错写入
            for (int row = 0; row < chromaHeight; row++) {
                // Each chroma row reads up to one row stride from V and from U, clamped to what
                // remains, because the last row can be shorter than the stride.
                vBuffer.get(vRow, 0, Math.min(vRowStride, vBuffer.remaining()));
                uBuffer.get(uRow, 0, Math.min(uRowStride, uBuffer.remaining()));
                int uIndex = 0;
                int vIndex = 0;
                // Takes every pixelStride-th byte, so interleaved planes (stride 2) and separate
                // ones (stride 1) both yield width/2 samples per row.
                for (int col = 0; col < chromaWidth; col++) {
                    nv21[offset++] = vRow[vIndex];
                    nv21[offset++] = uRow[uIndex];
                    vIndex += vPixelStride;
                    uIndex += uPixelStride;
                }
            }
            return nv21;
        } catch (Exception e) {
            // Any failure, such as a missing plane, is logged and returns null instead of a frame.
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * 相机初始化错误
     */
    public abstract void onCameraError(boolean serverNotify);


}
