/*
 * Runs a front-camera liveness check: once camera permission is granted, it starts a preview,
 * waits 3 seconds, picks one of four random actions, shows an animated avatar prompt for it and
 * records a short MP4 clip. The flow is startCamera, then scheduleActionPrompt, showRandomAction,
 * startRecording and, 3 seconds later, submitVerification, all timed by main-thread handlers.
 * submitVerification stops the recorder, reads the clip as Base64, fetches a token through the
 * repository and sends the patient name, ID number, action code and video to hwFaceVerify. The
 * outcome is posted as a FaceVerifyResultEvent carrying the intent's verifyToken, and the activity
 * then finishes. camera, mediaRecorder, videoFile and videoSize are shared across these steps, and
 * onDestroy cancels the timers and releases the camera.
 */
package com.jd.heakthy.hncm.patient.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent;
import com.jd.heakthy.hncm.patient.api.HwApiService;
import com.jd.heakthy.hncm.patient.api.MainRepository;
import com.jd.heakthy.hncm.patient.api.bean.HWFaceVerifyRequest;
import com.jd.heakthy.hncm.patient.api.bean.HWFaceVerifyResp;
import com.jd.heakthy.hncm.patient.api.bean.HwFaceTokenResp;
import com.jd.heakthy.hncm.patient.ui.view.CircularSurfaceView;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.PermissionUtils;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.jd.healthy.smartmedical.common.dialog.CommonDialog;
import com.jd.healthy.smartmedical.common.event.FaceVerifyResultEvent;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

/**
 * Implements SurfaceHolder.Callback so the preview can be reattached or stopped as the surface is
 * created and destroyed, independent of when the camera was opened.
 */
public class FaceVerifyActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private CircularSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Chosen once in startCamera and dereferenced in startRecording, so recording only works after
     * startCamera has set it.
     */
    private Camera.Size videoSize;
    private MediaRecorder mediaRecorder;
    /**
     * Set by startRecording and read back by readVideoBase64 after the recorder stops.
     */
    private File videoFile;
    /**
     * Filled by the Dagger injection in onCreate; it supplies the token call that the verify
     * request depends on.
     */
    @Inject
    public MainRepository repository;
    @Inject
    HwApiService apiService;
    ImageView headImageView;
    TextView tipView;
    ProgressBar progressBar;

    /**
     * The three values come from intent extras and may be null if the caller omitted them; the
     * name and ID number go into the request, and verifyToken is echoed in every result event.
     */
    String patientName;
    String idCardNumber;
    String verifyToken;

    /**
     * Created without a looper argument, so it binds to the thread that builds the activity; it
     * runs the two 3-second delays, and onDestroy clears all of its messages.
     */
    private Handler handler = new Handler();

    /**
     * Holds a single frame until showRandomAction replaces it with the two frames for the chosen
     * action.
     */
    private List<Integer> avatarFrames = Arrays.asList(
            R.drawable.vf_avatar_default
    );

    /**
     * Not reset when avatarFrames changes; this stays in range because frameSwitcher is first
     * posted only after the two-frame list is in place, starting at 0.
     */
    private int frameIndex = 0;

    private Handler frameHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 600 ms with no stop condition, so the avatar keeps alternating until
     * onDestroy removes the callback.
     */
    private Runnable frameSwitcher = new Runnable() {
        @Override
        public void run() {
            headImageView.setImageResource(avatarFrames.get(frameIndex));
            // With two frames the index cycles 0, 1, 0; for example, from 1 it becomes (1 + 1) % 2
            // = 0.
            frameIndex = (frameIndex + 1) % avatarFrames.size();
            frameHandler.postDelayed(this, 600); // 每600ms切换一张
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);

        // Injection must come before any use of repository or apiService; the component is built
        // on the shared network client.
        DaggerAppComponent.builder()
                .baseComponent(NetworkManager.getClient())
                .build()
                .inject(this);

        Intent intent = getIntent();
        patientName = intent.getStringExtra("patientName");
        idCardNumber = intent.getStringExtra("idCardNumber");
        verifyToken = intent.getStringExtra("verifyToken");

        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback lets surfaceCreated attach the preview even if the camera was
        // opened before the surface existed.
        surfaceHolder.addCallback(this);
        headImageView = findViewById(R.id.head_imageView);
        tipView = findViewById(R.id.textView);
        progressBar = findViewById(R.id.fv_progressbar);

        tipView.setText("请人脸正对相机");

        // With permission already held, the camera starts at once; otherwise a dialog asks first,
        // and declining it finishes the activity.
        if (PermissionUtils.hasCameraPermission(getApplicationContext())) {
            startCamera();
        } else {
            new CommonDialog(this)
                    .setTitleText("提示")
                    .setMessageResource(R.string.dialog_permission_desc)
                    .setPositiveButton(R.string.dialog_permission_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 100 comes back through onRequestPermissionsResult,
                            // which hands it to PermissionUtils, which calls either the grant or
                            // the deny callback here.
                            PermissionUtils.requestCameraPermission(FaceVerifyActivity.this, 100, new PermissionUtils.GrantCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        startCamera();
                                    } else {
                                        ToastUtil.show("未获取相机权限，无法进行人脸核身");
                                        finish();
                                    }
                                }
                            }, new PermissionUtils.DenyCallback() {
                                @Override
                                public void onDenied() {
                                    ToastUtil.show("未获取相机权限，无法进行人脸核身");
                                    finish();
                                    // Finishes first and then opens the app's system settings
                                    // page, so the user can grant the camera permission there.
                                    PermissionUtils.openAppSettings(getApplicationContext());
                                }
                            });
                        }
                    }).setNegativeButton(R.string.dialog_permission_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //cancel
                            ToastUtil.show("未获取相机权限，无法进行人脸核身");
                            finish();
                        }
                    }).show();
        }
    }

    private void startCamera(){
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        try {
            // Rotates only the on-screen preview for portrait use; the recorded file gets its
            // rotation separately through setOrientationHint.
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            android.hardware.Camera.Size size = pickPreviewSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            // videoSize is also used as the picture size, where the camera supports it, and later
            // as the recorder's output size, so the picture and the recording keep the same
            // resolution.
            // null when the camera records at its preview sizes
            videoSize = pickVideoSize(params.getSupportedVideoSizes() != null ? params.getSupportedVideoSizes() : params.getSupportedPreviewSizes());
            // Camera.Size equality compares width and height, so the picture size is set only when
            // the chosen video size is also an exact supported picture size.
            if (params.getSupportedPictureSizes().contains(videoSize)) params.setPictureSize(videoSize.width, videoSize.height);
            camera.setParameters(params);
            // If the surface is not ready yet, surfaceCreated sets the preview display again
            // later.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // The action timer starts only after the preview has started without an IOException;
            // on that exception no prompt or recording ever happens.
            scheduleActionPrompt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only square sizes, replacing the current best only when a size is strictly larger in
     * both dimensions, and falls back to the first supported size when none is square. For
     * example, 480x480 and 720x720 give 720x720, while a list holding only 640x480 gives 640x480.
     */
    private Camera.Size pickPreviewSize(List<android.hardware.Camera.Size> sizes) {
        android.hardware.Camera.Size best = null;
        for (android.hardware.Camera.Size s : sizes) {
            if (s.width == s.height && (best == null || (s.width > best.width && s.height > best.height))) {
                best = s;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private void scheduleActionPrompt() {
        // The 3-second wait gives the user time to face the camera before an action is requested.
        handler.postDelayed(() -> showRandomAction(), 3000); // Show random action after 3 seconds
    }

    private void showRandomAction() {
        Random random = new Random();
        // nextInt(4) gives 0 to 3, so the action is 1 to 4; for example, a draw of 2 gives 3, the
        // nod prompt, which is sent to the server as "3".
        int randomAction = random.nextInt(4) + 1;
        switch (randomAction) {
            case 1:
                avatarFrames = Arrays.asList(
                        R.drawable.vf_avatar_default,
                        R.drawable.vf_avatar_shake_right
                );
                tipView.setText("请向右边摇头");
                break;
            case 2:
                avatarFrames = Arrays.asList(
                        R.drawable.vf_avatar_default,
                        R.drawable.vf_avatar_shake_left
                );
                tipView.setText("请向左边摇头");
                break;
            case 3:
                avatarFrames = Arrays.asList(
                        R.drawable.vf_avatar_node_up,
                        R.drawable.vf_avatar_node_down
                );
                tipView.setText("请点头");
                break;
            case 4:
                avatarFrames = Arrays.asList(
                        R.drawable.vf_avatar_default,
                        R.drawable.vf_avatar_mouth_open
                );
                tipView.setText("请张嘴");
                break;
        }
        // Starts the avatar animation for the new frame list on the main looper; recording then
        // starts at once.
        frameHandler.post(frameSwitcher);
        startRecording();
        // The recording length is roughly this second 3-second delay, after which
        // submitVerification stops the recorder and submits the chosen action number.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitVerification(""+randomAction);
            }
        }, 3000); // Stop recording after 3 seconds
    }

    /**
     * Records to one fixed file, video.mp4, in the app's external files dir, so each run
     * overwrites the last one. Nothing is recorded when camera is null, and an IOException from
     * prepare releases the recorder, so submitVerification does not stop one that never started.
     */
    private void startRecording() {
        try {
            if (camera != null) {
                videoFile = new File(getExternalFilesDir(null), "video.mp4");
                mediaRecorder = new MediaRecorder();

                // The camera must be unlocked before the recorder can take it; submitVerification
                // locks it again only after the recorder is released.
                camera.unlock();
                mediaRecorder.setCamera(camera);

                // MediaRecorder needs this order: the source before the output format, and the
                // format before the encoder, bit rate, output file and size.
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                // 设置输出格式为MPEG_4
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                // 1 * 1024 * 1024 = 1,048,576 bits per second, so a 3-second clip is about 3 Mbit,
                // roughly 384 KiB of video, before Base64 grows it by about a third.
                mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
                mediaRecorder.setOutputFile(videoFile.getAbsolutePath());

                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

                // Writes a 270-degree rotation hint into the MP4 so players show the front-camera
                // frames upright; the frames themselves are not rotated.
                mediaRecorder.setOrientationHint(270);
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);

                mediaRecorder.prepare();
                mediaRecorder.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
    
    /**
     * The recorder is stopped and released before the camera is locked, so the camera is handed
     * back in the order MediaRecorder requires.
     */
    private void submitVerification(String action) {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();

            // The whole clip is read into memory here on the main thread, before the views change
            // and before the network call, which then captures the string.
            String videoBase64 = readVideoBase64();

            headImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The preview stops once recording is done, and the circular view is told through
            // onPreviewStopped.
            camera.stopPreview();
            surfaceView.onPreviewStopped();

            tipView.setText("验证中...");

            // The token call and the verify call both run on Schedulers.io(), and the result
            // comes back on the main thread before the subscriber touches views or calls
            // finish().
            repository.hwFaceToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(resp -> {

                        // The token response feeds the verify request, so the two calls always run
                        // in sequence; an exception thrown from requestFaceVerify reaches onError.
                        return requestFaceVerify(action, videoBase64, resp);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HWFaceVerifyResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HWFaceVerifyResp o) {
                            handleResult(o);
                        }

                        // Success needs verificationCode 1000 on the first respData item; a null
                        // result or an empty list throws and is reported as a failure, and finally
                        // makes every path finish the activity.
                        public void handleResult(HWFaceVerifyResp resultResp) {
                            try {
                                if (resultResp.getResult()
                                        .getRespData()
                                        .get(0)
                                        .getVerificationCode() == 1000) {
                                    ToastUtil.show("人脸验证成功");
                                    // Status 0 means success and 1 means failure; both carry the
                                    // verifyToken received in the intent.
                                    EventBusUtils.post(new FaceVerifyResultEvent(0, "人脸验证成功", verifyToken));
                                } else {
                                    EventBusUtils.post(new FaceVerifyResultEvent(1, "人脸验证失败", verifyToken));
                                }
                            } catch (Exception e) {
                                EventBusUtils.post(new FaceVerifyResultEvent(1, "人脸验证失败", verifyToken));
                                e.printStackTrace();
                            }finally {
                                finish();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed token or verify call is reported with the same failure
                            // event, and the activity finishes.
                            EventBusUtils.post(new FaceVerifyResultEvent(1, "人脸验证失败", verifyToken));
                            e.printStackTrace();
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Copies the uuid from the token response into the request meta, adds one entry with the name,
     * ID number, action code and video, and passes the token to hwFaceVerify as a separate
     * argument.
     */
    private ObservableSource<HWFaceVerifyResp> requestFaceVerify(String action,
            String videoBase64,
            HwFaceTokenResp tokenResp) throws Exception {
        HWFaceVerifyRequest request = new HWFaceVerifyRequest();
        request.getMeta().setUuid(tokenResp.getUuid());
        List<HWFaceVerifyRequest.DataDTO.ReqDataDTO> reqData = request.getData()
                .getReqData();
        HWFaceVerifyRequest.DataDTO.ReqDataDTO reqDataDTO = new HWFaceVerifyRequest.DataDTO.ReqDataDTO();
        reqDataDTO.setVerificationName(patientName);
        reqDataDTO.setVerificationId(idCardNumber);
        reqDataDTO.setActions(action);
        reqDataDTO.setVideo(videoBase64);
        reqData.add(reqDataDTO);
        request.getData()
                .setReqData(reqData);
        return apiService.hwFaceVerify(request, tokenResp.getToken());
    }

    /**
     * An exact 1280x720 is returned at once; otherwise a size replaces the current best only if it
     * is strictly closer in both width and height. For example, with 640x480 first, 1920x1080 does
     * not replace it, because both widths are 640 away from 1280.
     */
    private Camera.Size pickVideoSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width == 1280 && size.height == 720) {
                return size;
            } else if (Math.abs(size.width - 1280) < Math.abs(bestSize.width - 1280)
                    && Math.abs(size.height - 720) < Math.abs(bestSize.height - 720)) {
                bestSize = size;
            }
        }

        // No exact 1280x720 match: use the closest size found, starting from the first one
        return bestSize;
    }

    /**
     * Copies the file into memory in 1024-byte chunks, and try-with-resources closes both streams;
     * Base64.DEFAULT adds line breaks to the output, and an IOException gives null.
     */
    private String readVideoBase64() {
        try (FileInputStream fileInputStream = new FileInputStream(videoFile);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            byte[] videoBytes = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(videoBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Restarts the preview when the surface comes back after surfaceDestroyed stopped it, as long
     * as the camera is still open.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The camera is kept for a later surfaceCreated to reattach; onDestroy releases it.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Forwarding here is what lets PermissionUtils reach the grant and deny callbacks given in
        // onCreate.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the frame callback and every pending handler message keeps the animation, the
        // prompt and the submit timers from touching views or the camera after the activity is
        // destroyed.
        frameHandler.removeCallbacks(frameSwitcher);
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            // The camera is released only here, because surfaceDestroyed only stops the preview.
            camera.release();
            camera = null;
        }
    }
}
