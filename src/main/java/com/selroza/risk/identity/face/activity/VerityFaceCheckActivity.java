/*
 * Runs one face-liveness capture screen from camera preview to a final result code. onCreate reads
 * retry counts, timeouts, action lists and feature flags from the server policy, and onResume
 * builds the views, the camera proxy and the FsEngine callback. Each preview frame goes to a
 * FaceDetector that is created on the first frame. Detector callbacks are handled under
 * mCountDownTimerLock and mirrored onto the main thread to drive the Lottie animation, tip text,
 * progress ring and per-action countdown. A finished capture may pass through a colorful step and
 * a preview-resize step before handleFrameDetectEnd starts the identity-verify loader and a
 * background image service. Loader results, timeouts and face-out events end in a retry dialog or
 * a callbackFinishSDK code, with mDetecting, mDetectFrameTimeout and retryCount_total_last
 * deciding which.
 */
package com.selroza.risk.identity.face.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.airbnb.lottie.LottieAnimationView;
import com.jdcn.fcsdk.FsEngine;
import com.jdcn.fcsdk.FsEngineCallback;
import com.jdcn.fcsdk.bean.FsSDKFrameInfo;
import com.jdcn.fcsdk.camera.FsCameraProxy;
import com.jdcn.fcsdk.camera.FsCameraTextureView;
import com.selroza.risk.identity.face.R;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.FaceInfo;
import com.selroza.risk.identity.face.bean.FaceRect;
import com.selroza.risk.identity.face.bean.FrameInfo;
import com.selroza.risk.identity.face.bean.IdentityResultIn;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.JDCNSize;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.detector.FaceDetector;
import com.selroza.risk.identity.face.detector.FsPerFrameCallback;
import com.selroza.risk.identity.face.dialog.VFRetryDialogFragment;
import com.selroza.risk.identity.face.loader.ReqIdentityVerifyLoader;
import com.selroza.risk.identity.face.pool.FaceDetectStatusPool;
import com.selroza.risk.identity.face.pool.FsThreadPool;
import com.selroza.risk.identity.face.presenter.CameraResizePresenter;
import com.selroza.risk.identity.face.presenter.ColorfulPresenter;
import com.selroza.risk.identity.face.presenter.FaceConfigHelper;
import com.selroza.risk.identity.face.presenter.ThumbnailPresenter;
import com.selroza.risk.identity.face.presenter.TipTextHelper;
import com.selroza.risk.identity.face.presenter.TrackerHelper;
import com.selroza.risk.identity.face.service.AysImgIntentService;
import com.selroza.risk.identity.face.utils.BrightnessTools;
import com.selroza.risk.identity.face.utils.ImageUtils;
import com.selroza.risk.identity.face.utils.OMPAffinityOperator;
import com.selroza.risk.identity.face.view.CircleProgress;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity plays several roles at once: FsEngine and per-frame detector callback, retry-dialog
 * listener, view for the resize, colorful and thumbnail presenters, camera preview callback and
 * click listener. The presenters call back into the view methods below, so the views those methods
 * touch must exist first, and initView provides them on every onResume.
 */
public class VerityFaceCheckActivity extends FragmentActivity implements
        FsEngineCallback,
        FsPerFrameCallback,
        VFRetryDialogFragment.OnFragmentInteractionListener,
        CameraResizePresenter.CameraResizeView,
        ColorfulPresenter.ColorfulView,
        Camera.PreviewCallback,
        ThumbnailPresenter.ThumbnailView,
        View.OnClickListener {

    /**
     * Message codes handled by MainHandler; they only need to be distinct from each other within
     * that handler.
     */
    private static final int MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART = 20;
    private static final int MSG_CHANGE_PREVIEWSIZE = 22;
    private static final int MSG_COLORFUL_START = 17;
    private static final int MSG_DIALOG_CLEAR_SHOW_STATUS = 19;
    private static final int MSG_RESOLUTIONCHANGE_RETRY = 21;

    private FsCameraTextureView cameraTextureView;
    private TextView actionTextView;
    private FaceConfigHelper mFaceConfigHelper;
    private FaceDetector mFaceDetector;
    private List<PolicyConfigForServer.Face_action_rules> face_action_rules;
    private TextView txtId_countDownTime;

    /**
     * Holds the newest preview frame, overwritten on every onPreviewFrame and read by
     * getPreviewData and changePreviewSize; volatile so a reader on another thread sees the latest
     * array reference.
     */
    private volatile byte[] mPreviewData = null;

    private ColorfulPresenter mColorfulPresenter;
    private ThumbnailPresenter mThumbnailPresenter;

    /**
     * Counts down by one on each retry that tryAgain consumes; every failure path checks it,
     * showing the retry dialog while it is above zero and finishing with result code 1 once it
     * reaches zero. The policy value replaces the default of 1.
     */
    private int retryCount_total_last = 1; // 剩余重试次数
    /**
     * Starts from the intent extra and grows by one per consumed retry; it is passed to every
     * tracker call so events carry the attempt number.
     */
    private int retryCount_point = 1;//当前重试次数

    /**
     * Length in seconds of the silent-phase countdown started from onResume and tryAgain; stays 10
     * when the policy value cannot be parsed.
     */
    private int timeout_detect_frame = 10;//探测超时时间,秒
    private int timeDur_Tracker_interval = 3;//图片上传时间间隔,秒
    /**
     * Seconds before the detector is switched to the downgraded config; read by
     * countDownDownGradeTimerStart through the handler message's arg1.
     */
    private int timeout_policy_downGrade;//策略降级时间
    /**
     * Set only by the downgrade timer; reported with pass, reject and detect-end tracking and
     * copied into IntentMemoryData.faceDetectSdkDowngraded when a capture completes.
     */
    private volatile boolean isDownGrade = false;//是否已降级
    /**
     * Scene value from the policy: 2 finishes right after capture without running the verify
     * loader, 3 reports a server pass through callbackFinishSDKAttachImg, and any other value uses
     * the plain callbackFinishSDK path.
     */
    private int scene_config = 1;//是否是原子核验 默认走原流程

    private RelativeLayout lay_loading;

    /**
     * Action codes as strings for the current attempt; they feed the detector config builders and
     * the progress-ring calculation in setCircleProgress.
     */
    private List<String> face_actions = new ArrayList<>();//启用的检测动作

    /**
     * Index of the next entry of face_action_rules to use; it advances until the last rule, which
     * is then reused for every later attempt.
     */
    private int face_action_rules_position = 0;

    /**
     * 1000 when the policy strategy is "1" and 1002 when it is "2"; only 1000 arms the downgrade
     * timer on the first detected face.
     */
    private int liveMode = 1002;

    private OMPAffinityOperator mOMPAffinityOperator;

    /**
     * Frame-end bundle kept while the colorful or preview-resize step runs, so
     * handleFrameDetectEnd can still receive it from colorfulProcessFinish or the resize
     * callbacks.
     */
    private Bundle mFrameSelectEndBundle;

    private PolicyConfigForServer policyConfigForServer;//服务器多个策略配置

    private RelativeLayout mLottieRl;

    LottieAnimationView faceAnimationView;

    private TextView mBottomTv;

    private ConstraintLayout mMainRl;

    private CircleProgress mCircleProgress;

    private boolean mColorfulEnable = false;

    private boolean mImageSecurityCodeEnable = false;

    private boolean mBottomJumpEnable = false;

    private String mBottomJumpText = "";

    private String mBottomJumpColor = "";

    /**
     * One dialog instance is reused; showNormalDialog replaces its arguments instead of creating a
     * new fragment each time.
     */
    VFRetryDialogFragment retryDialogFragment;

    /**
     * The two flags gate onFaceDetectCallBack: detection must be active and the countdown must not
     * have expired, or callbacks are dropped.
     */
    private volatile boolean mDetecting = true;
    private volatile boolean mDetectFrameTimeout = false;
    /**
     * Shared by onFaceDetectCallBack and the detect timer's onFinish so a capture result and a
     * timeout are never processed at the same time.
     */
    private final Object mCountDownTimerLock = new Object();

    /**
     * Set when raising the screen brightness throws, and cleared again in onPause.
     */
    public static boolean noLight = false;
    /**
     * Brightness read before setOpenBackgroundLight raises it to 255, restored by
     * resetOldScreenBright when capture ends or a retry dialog opens.
     */
    private int oldScreenBright;

    /**
     * 1000 stands for the silent phase; an action-change callback replaces it with the action
     * code, and timeouts and action tracking report the current value.
     */
    private int mCurrentActionType = 1000;

    /**
     * True from the FAQ click until the next resume, so onPause skips the retry dialog and the
     * following tryAgain does not consume a retry.
     */
    private volatile boolean mGotoFAQ = false;

    private TextView mFaqTv;
    private boolean mFaqEnable;
    private String mFaqText;
    private String mFaqUrl;

    private FsCameraProxy mCameraProxy;

    /**
     * Set on both branches of onPause; once set, onResume no longer restarts detection itself and
     * leaves the restart to tryAgain, or finishes if no retries remain.
     */
    private volatile boolean isShowFragment_retry = false;

    /**
     * Retry types passed to the dialog: face timeouts and local failures use 0, server or network
     * failures use 1.
     */
    final int retryType_face_timeout = 0;
    final int retryType_server_error = 1;

    private boolean sdk_verification_report_enable;// 行为轨迹跟踪上报开关true:上报

    private CameraResizePresenter mCameraResizePresenter;

    private MainHandler mMainHandler;
    /**
     * Shows a frozen, rotated copy of the last preview frame while the camera preview size is
     * being changed; hidden again in tryAgain.
     */
    private ImageView mPreviewCoverIv;
    private TipTextHelper mTipTextHelper;
    /**
     * Both timers are null whenever they are not running; the start methods only build a new timer
     * when the field is null, so callers cancel first to change the duration.
     */
    private CountDownTimer mDetectFrameTimer;
    private CountDownTimer mDownGradeTimer;
    private TrackerHelper mTrackerHelper;
    /**
     * Last server code among 1159, 1160 and 1183, kept so the single-button dialog's result can
     * map 1183 to result code 6.
     */
    private int mSeverCode;
    /**
     * Set when a dialog is shown and cleared one second later by MSG_DIALOG_CLEAR_SHOW_STATUS,
     * blocking back-to-back dialogs from separate failure paths.
     */
    private boolean mDialogShowing = false;

    /**
     * Handles permission results only once the texture view exists. A denied permission for which
     * shouldShowRequestPermissionRationale returns false, which happens after a permanent denial,
     * ends the verification and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (cameraTextureView != null) {

            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRequestPermission) {
                            mTrackerHelper.allFinishFace(this, retryCount_point);
                            finish();
                            mTrackerHelper.allFinishIdentity(this, retryCount_point);
                        }
                    }
                }
            }

            // The result is forwarded to the texture view in every case, including after finish
            // was called above.
            cameraTextureView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 全屏幕的展示
     */
    private void fullScreen() {

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The system UI flags need API 16; layout-stable plus layout-fullscreen lets the content
        // draw where the hidden status bar would be.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }

        // On API 28 and above the window is allowed into the display cutout on short edges, so the
        // camera preview can fill notched screens.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //在刘海屏幕上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(params);
    }

    /**
     * Only non-view setup happens here; the layout and camera are built in initView from onResume.
     * initPolicyConfigParams must run before getFaceActionRulesPositionActions, because it fills
     * face_action_rules, from which the first attempt's actions are taken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static per-session store for captured images and face data; it is cleared in onDestroy
        // and at the start of every tryAgain.
        IntentMemoryData.initMemory();

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Affinity is disabled for the activity's lifetime and unset again in onDestroy.
        mOMPAffinityOperator = new OMPAffinityOperator();
        mOMPAffinityOperator.disableAffinity();

        mFaceConfigHelper = new FaceConfigHelper();
        mTipTextHelper = new TipTextHelper();
        mTrackerHelper = new TrackerHelper();
        mTrackerHelper.trackEnter(VerityFaceCheckActivity.this);
        // Thread pool shared by the detection pipeline; shut down in onDestroy.
        FsThreadPool.initThreadPool();
        mMainHandler = new MainHandler(this);

        initPolicyConfigParams();
        getFaceActionRulesPositionActions();
    }

    /**
     * Each policy field is read in its own try block, so a missing or malformed field keeps its
     * default without stopping the others. For example, sdk_face_detection_timeout "abc" makes
     * parseInt throw and timeout_detect_frame stays 10. If the whole policy object is null, every
     * guarded read falls back in the same way.
     */
    private void initPolicyConfigParams() {
        try {

            // The starting attempt number comes from the launching intent, defaulting to 1.
            retryCount_point = getIntent().getIntExtra("retry_count_isOcrUse", 1);//当前重试次数

            policyConfigForServer = VerityFaceEngine.getInstance().getPolicyConfigForServer();

            String sdk_face_identify_strategy = policyConfigForServer.verificationSdk.config.sdk_face_identify_strategy;

            // A strategy other than "1" or "2" leaves liveMode at 1002, and a null strategy throws
            // inside the try with the same result.
            if (sdk_face_identify_strategy.equals("1")) {
                liveMode = 1000;
            } else if (sdk_face_identify_strategy.equals("2")) {
                liveMode = 1002;
            }

        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        try {
            sdk_verification_report_enable = policyConfigForServer.verificationSdk.config.sdk_verification_report_enable;

        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
            sdk_verification_report_enable = false;//不存储不上传
        }

        try {
            retryCount_total_last = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_retry_count);// 重试次数
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            timeout_detect_frame = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_timeout);// 动作探测超时
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        try {
            timeout_policy_downGrade = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_degradation_time);// 活体静默降级超时
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            timeDur_Tracker_interval = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_report_thumbnail_interval);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            face_action_rules = policyConfigForServer.faceSdk.config.face_action_rules;//按重试次数取用的action rules

        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            mBottomJumpEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.jump_other_verification_flag);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        // The jump text and colour are read only when the flag is on; a bad colour string is
        // handled later in initView.
        if (mBottomJumpEnable) {
            mBottomJumpText = policyConfigForServer.verificationSdk.config.jump_text;
            mBottomJumpColor = policyConfigForServer.verificationSdk.config.jump_colour;
        }

        //-----------------------------------------------炫彩---------------------------------------------------------------------------------------
        try {
            // The colorful presenter exists only when this flag parses as true; every later use
            // checks mColorfulPresenter for null, so with the flag off the colorful step is
            // skipped entirely.
            mColorfulEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.facedazzle_flag);
            if (mColorfulEnable) {
                mColorfulPresenter = new ColorfulPresenter(this, policyConfigForServer);
            }
        } catch (Exception e) {
            mColorfulEnable = false;
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        //-----------------------------------------------炫彩---------------------------------------------------------------------------------------

        //-----------------------------------------------编码cheek调整---------------------------------------------------------------------------------------
        try {
            // When true, the security code from the frame-end bundle is stored in IntentMemoryData
            // on capture.
            mImageSecurityCodeEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.imageCrcFlag);
        } catch (Exception e) {

        }
        //-----------------------------------------------编码cheek调整---------------------------------------------------------------------------------------

        //-----------------------------------------------原子核验---------------------------------------------------------------------------------------
        try {
            // Any unparseable scene value falls back to the default flow, 1.
            scene_config = Integer.parseInt(policyConfigForServer.verificationSdk.config.scene_config);
        } catch (Exception e) {
            scene_config = 1;
        }
        //-----------------------------------------------原子核验---------------------------------------------------------------------------------------


        //---------------------------------------------摄像头预览过大---------------------------------------------------------------------------
        boolean isOpenResolutionImageFlag = false;
        try {
            isOpenResolutionImageFlag = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.resolutionImageFlag);
        } catch (Exception e) {

        }
        // The resize presenter is always created; the flag only decides whether it may change the
        // preview size after capture.
        mCameraResizePresenter = new CameraResizePresenter(this, isOpenResolutionImageFlag);
        //---------------------------------------------摄像头预览过大---------------------------------------------------------------------------

        mThumbnailPresenter = new ThumbnailPresenter(this);

        try {
            mFaqEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.faqFlag);
            mFaqUrl = policyConfigForServer.verificationSdk.config.faqUrl;
            mFaqText = policyConfigForServer.verificationSdk.config.faqText;

            // FAQ support stays enabled only when both the link and the label are non-empty, so
            // the FAQ view is never shown blank.
            if (mFaqEnable) {
                if (TextUtils.isEmpty(mFaqUrl) || TextUtils.isEmpty(mFaqText)) {
                    mFaqEnable = false;
                }
            }

        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "", e);
        }
    }

    /**
     * Runs on every onResume, re-inflating the layout and re-binding every view, then wiring the
     * camera proxy, FsEngine and preview callback. Views must be bound before
     * initFaceActionsAnimations and before the presenter callbacks can reach them.
     */
    private void initView() {

        setContentView(R.layout.vf_activity_face_check_new);
        fullScreen();

        mMainRl = findViewById(R.id.face_check_mail_rl);
        mLottieRl = findViewById(R.id.layId_LottieAnimationView);

        mCircleProgress = findViewById(R.id.circle_progress_bar);
        // Multiplying the maximum by 0 starts the ring empty.
        mCircleProgress.setValue(mCircleProgress.getMaxValue() * 0f);

        lay_loading = findViewById(R.id.lay_loading);

        actionTextView = findViewById(R.id.oliveapp_step_hint_text);

        txtId_countDownTime = findViewById(R.id.txtId_countDownTime);

        mBottomTv = findViewById(R.id.vf_bottom_tv);
        mFaqTv = findViewById(R.id.vf_faq_tv);

        if (mFaqEnable) {
            mFaqTv.setText(mFaqText);
            mFaqTv.setOnClickListener(this);
        } else {
            mFaqTv.setVisibility(View.GONE);
        }

        mPreviewCoverIv = findViewById(R.id.previewview_cover_iv);

        initFaceActionsAnimations();

        //--------------------------行为轨迹跟踪上报-----------------------------------------------------------------------
        //启动定时器-用户上传图片-stop取消定时器
        if (sdk_verification_report_enable) {
            // Periodic thumbnail recording uses the policy interval in seconds and is cancelled in
            // onPause, showRetryDialog, changePreviewSize and handleFrameDetectEnd.
            mThumbnailPresenter.startImagesRecordsTask(timeDur_Tracker_interval);
        }
        //--------------------------行为轨迹跟踪上报-----------------------------------------------------------------------

        cameraTextureView = findViewById(R.id.main_textureview);

        mCameraProxy = cameraTextureView.getCameraProxy();

        // Model initialisation reports back through onFaceSdkInitResult, so the callback
        // registration must stay paired with it.
        FsEngine.getInstance().initFaceSDKModel(this);
        FsEngine.getInstance().setFaceSDKCallback(VerityFaceCheckActivity.this);

        // Preview frames arrive in onPreviewFrame, which creates the detector on the first frame.
        mCameraProxy.setPreviewCallback(this);

        findViewById(R.id.face_identity_verify_cancel_button).setOnClickListener(this);

        if (mBottomJumpEnable) {
            mBottomTv.setText(mBottomJumpText);
            mBottomTv.setTextSize(17f);
            try {
                // Color.parseColor throws on a colour string it cannot parse, in which case a
                // fixed blue is used instead.
                mBottomTv.setTextColor(Color.parseColor(mBottomJumpColor));
            } catch (Exception e) {
                mBottomTv.setTextColor(Color.parseColor("#3967ff"));
            }

            mBottomTv.setOnClickListener(this);
        }
    }


    /**
     * The first frame creates the detector with the preview size and rotation actually reported by
     * the camera proxy, then hands the same detector to the colorful and thumbnail presenters.
     * After that, the resize presenter inspects every frame. A null size feeds the frame to the
     * detector. A positive size means the frame size changed, so detection pauses, a retry dialog
     * is queued and the detector adopts the new size. Any other size drops the frame.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        mPreviewData = bytes;
        if (mFaceDetector == null) {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "重新创建线程 width = " + mCameraProxy.getmPreviewWidth() + "  height = " + mCameraProxy.getmPreviewHeight());
            mFaceDetector = new FaceDetector(mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
            mFaceDetector.nativeSetConfig(mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions));//这里需要和预览角度保持一致
            mFaceDetector.setDetectFrameCallback(this);
            mFaceDetector.start();

            if (mColorfulPresenter != null) {
                mColorfulPresenter.init(mFaceDetector, mCameraProxy.getDegrees_for_pre());
            }
            mThumbnailPresenter.init(mFaceDetector, mCameraProxy.getDegrees_for_pre());
            mTrackerHelper.trackPreviewSize(VerityFaceCheckActivity.this, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());

            // The resize presenter gets the camera only after the detector exists, so it sees the
            // preview size in use.
            mCameraResizePresenter.setCameraParams(mCameraProxy, this);
        }

        JDCNSize size = null;
        if (mCameraResizePresenter != null) {
            size = mCameraResizePresenter.checkFrameSize(bytes);
        }

        if (size == null) {
            mFaceDetector.putFrame(bytes);
        } else if (size.getWidth() > 0 && size.getHeight() > 0) {
            // Detection pauses first so no further frames of the old size produce results before
            // the dialog appears.
            cancelReqFaceFrame();
            mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_RESOLUTIONCHANGE_RETRY
                    , "系统开小差，请重试！"));
            mFaceDetector.setPreviewSize(size.getWidth(), size.getHeight());
        }
    }

    @Override
    public void setActionViewText(int textId) {
        actionTextView.setText(textId);
    }

    @Override
    public void setActionViewColor(int color) {
        actionTextView.setTextColor(color);
    }

    @Override
    public void setMainLayoutBackgroundColor(int color) {
        mMainRl.setBackgroundColor(color);
    }

    @Override
    public void setMainLayoutBackgroundResource(int drawAble) {
        mMainRl.setBackgroundResource(drawAble);
    }

    @Override
    public void setLottieLayoutVisibility(int visibility) {
        mLottieRl.setVisibility(visibility);
    }

    @Override
    public void setBottomTvVisibility(int visibility) {
        mBottomTv.setVisibility(visibility);
    }

    @Override
    public void setCountDownTimeTvVisibility(int visibility) {
        txtId_countDownTime.setVisibility(visibility);
    }

    /**
     * VISIBLE is applied only when FAQ is enabled, GONE is always applied, and INVISIBLE is
     * ignored.
     */
    @Override
    public void setFAQVisibility(int visibility) {
        if (mFaqEnable) {
            if (visibility == View.VISIBLE) {
                mFaqTv.setVisibility(visibility);
            }
        }

        if (visibility == View.GONE) {
            mFaqTv.setVisibility(visibility);
        }
    }

    /**
     * The views are rebuilt first, then the detector, or the engine if no detector exists yet, is
     * resumed. A fresh screen restarts detection and the silent countdown, while a screen
     * returning after a pause waits for the retry dialog or finishes when no retries are left.
     * Returning from FAQ runs tryAgain without consuming a retry, and any exception ends the
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {

            initView();

            if (mFaceDetector != null) {
                mFaceDetector.nativeResume();
            } else {
                FsEngine.getInstance().detectFaceSDKResume();
            }

            if (!isShowFragment_retry) {
                // Set directly because on the first resume mFaceDetector is still null and
                // requestFaceFrame would leave the flag unchanged.
                mDetecting = true;
                requestFaceFrame();
                // 1000 marks the silent phase, so expiry of this countdown is tracked as a silence
                // timeout rather than an action failure.
                countDownDetectStart(timeout_detect_frame, 1000);

                if (mFaceDetector != null) {
                    mFaceDetector.resumeDetect();
                }
            } else {
                if (retryCount_total_last <= 0) {
                    VerityFaceEngine.getInstance().callbackFinishSDK(
                            1, "核验失败，回到桌面后返回，重试耗尽。",
                            VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
                    mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                    VerityFaceCheckActivity.this.finish();
                }
            }

            setOpenBackgroundLight();

            if (mGotoFAQ) {
                tryAgain();
                mGotoFAQ = false;
            }
            // Each resume starts in the silent phase, with action tips off until the next
            // action-change callback.
            isNotCallbackActChange = false;
            mCurrentActionType = 1000;// reset 静默
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onResume", e);
            mTrackerHelper.allFinishIdentity(this, retryCount_point);
            finish();
        }
    }

    /**
     * Leaving the screen releases the camera and the engine, stops both timers, the colorful step
     * and thumbnail recording, and pauses detection. Unless the user went to FAQ, a retry dialog
     * is queued when retries remain, and the verify loader is destroyed so a pending server result
     * is discarded.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            mThumbnailPresenter.cancelImagesRecordsTask();
            mCameraProxy.releaseCamera();
            FaceDetectStatusPool.resetDetectStatus();
            trackerListClear();
            FsEngine.getInstance().release();
            countDownDetectCancel();
            countDownDownGradeTimerCancel();
            if (mColorfulPresenter != null) {
                mColorfulPresenter.onStop();
            }
            cancelReqFaceFrame();

            if (!mGotoFAQ) {
                if (retryCount_total_last > 0) {
                    // A server code of -1 never matches the single-button codes, so this dialog
                    // has both cancel and retry buttons.
                    showNormalDialog("刷脸失败，请重试", retryType_face_timeout, -1);
                    cancelrequestIdentityVerifyServer();
                }
                isShowFragment_retry = true;
            } else {
                isShowFragment_retry = true;
                cancelrequestIdentityVerifyServer();
            }
            if (noLight) {
                noLight = false;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onPause", e);
        }
    }

    /**
     * Counterpart of onCreate: the static memory, the thread pool, the detector and the affinity
     * setting are released here and not in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IntentMemoryData.clearMemory();
        FsThreadPool.shutdownNow();
        if (mFaceDetector != null) {
            mFaceDetector.release();
        }
        if (mCameraResizePresenter != null)
            mCameraResizePresenter.onDestroy();
        mOMPAffinityOperator.unsetAffinity();
    }

    /**
     * Stops the countdown and thumbnail recording, restores brightness and resets the tip and ring
     * before asking to retry; with no retries left it finishes with code 1 instead.
     */
    private void showRetryDialog(String tips_timeout) {
        countDownDetectCancel();
        resetOldScreenBright();//重置系统亮度
        setShowTipTestReset();
        mThumbnailPresenter.cancelImagesRecordsTask();
        if (retryCount_total_last > 0) {
            showNormalDialog(tips_timeout, retryType_face_timeout, -1);
        } else {
            VerityFaceEngine.getInstance().callbackFinishSDK(
                    1, "核验失败",
                    VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            this.finish();
        }
    }

    /**
     * Maps action codes to Lottie assets: 1000 silent, 1003 blink, 1004 shake, 1002 mouth, 1005
     * nod, 10000 colorful. Unknown codes leave the current animation playing. Every branch cancels
     * the running animation first, so only one plays at a time.
     */
    @Override
    public void faceActionAnimationChange(int actionType) {

        try {
            switch (actionType) {
                case 1000:
                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_silence);
                    // A repeat count of -1 makes Lottie loop until the next cancel.
                    faceAnimationView.setRepeatCount(-1);
                    faceAnimationView.playAnimation();

                    break;

                //动作信息
                case 1003:

                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_eyeBlink);
                    faceAnimationView.setRepeatCount(-1);
                    faceAnimationView.playAnimation();
                    break;

                case 1004:

                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_shakeHead);
                    faceAnimationView.setRepeatCount(-1);
                    faceAnimationView.playAnimation();
                    break;

                case 1002:

                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_openMouth);
                    faceAnimationView.setRepeatCount(-1);
                    faceAnimationView.playAnimation();
                    break;
                case 1005:

                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_nodeHead);
                    faceAnimationView.setRepeatCount(-1);
                    faceAnimationView.playAnimation();
                    break;
                case 10000:
                    faceAnimationView.cancelAnimation();
                    faceAnimationView.setAnimation(json_file_colorfull);
                    // The colorful animation plays once with repeat count 0, so its natural end
                    // reaches the listener added in initFaceActionsAnimations, which starts the
                    // colorful timer.
                    faceAnimationView.setRepeatCount(0);
                    faceAnimationView.playAnimation();
                    break;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "faceActionAnimationChange", e);
        }
    }

    /**
     * Synchronized on the activity, the same monitor as getFaceSDKFrameInfo. It empties the static
     * per-frame list and replaces frameInfo with a new empty object, so readers get an empty
     * FrameInfo rather than null.
     */
    private synchronized void trackerListClear() {
        if (!TrackerFaceFrameData.faceInfoList.isEmpty()) {
            TrackerFaceFrameData.faceInfoList.clear();
        }
        TrackerFaceFrameData.frameInfo = null;
        TrackerFaceFrameData.frameInfo = new FrameInfo();
    }


    /**
     * Code 0 is a pass. The prompt shown or returned prefers data.promptMsg, then the top-level
     * msg, then a fixed text. Any other code is a reject: it offers a retry dialog carrying the
     * server code while retries remain, otherwise it finishes with code 1 and the same prompt
     * fallback.
     */
    private void checkIdentity(IdentityResultIn resultIn) {
        IdentityResultIn.Data data = resultIn.getData();
        if (resultIn.getCode() == 0) {

            if (data != null)
                mTrackerHelper.trackPass(VerityFaceCheckActivity.this, isDownGrade, retryCount_point, data.getVerifyId());

            String promptMsg;
            if (data != null && !TextUtils.isEmpty(data.getPromptMsg())) {
                promptMsg = data.getPromptMsg();
            } else if (!TextUtils.isEmpty(resultIn.getMsg())) {
                promptMsg = resultIn.getMsg();
            } else {
                promptMsg = "sever msg null";
            }

            // Scene 3 reports the pass through the attach-image variant of the finish callback.
            if (scene_config == 3) {//原子核验
                VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(
                        0
                        , promptMsg
                        , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                        , new Bundle());
            } else {
                VerityFaceEngine.getInstance().callbackFinishSDK(
                        0
                        , promptMsg
                        , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                        , new Bundle());
            }
            if (data != null)
                mTrackerHelper.trackAllPass(VerityFaceCheckActivity.this, retryCount_point, data.getVerifyId());

            VerityFaceCheckActivity.this.finish();

        } else {
            if (data != null)
                mTrackerHelper.trackAllReject(VerityFaceCheckActivity.this, isDownGrade, retryCount_point, resultIn.getCode(), data.getVerifyId());

            if (retryCount_total_last > 0) {
                String message = (data != null && !TextUtils.isEmpty(data.getPromptMsg())) ? data.getPromptMsg()
                        : (!TextUtils.isEmpty(resultIn.getMsg()) ? resultIn.getMsg() : "sever msg null");
                // Passing the server code lets showNormalDialog switch to the single-button dialog
                // for 1159, 1160 and 1183.
                showNormalDialog(message, retryType_server_error, resultIn.getCode());
            } else {
                mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point);
                String message = (data != null && !TextUtils.isEmpty(data.getPromptMsg())) ? data.getPromptMsg()
                        : (!TextUtils.isEmpty(resultIn.getMsg()) ? resultIn.getMsg() : "sever msg null");
                VerityFaceEngine.getInstance().callbackFinishSDK(
                        1
                        , message
                        , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                        , new Bundle());
                VerityFaceCheckActivity.this.finish();
                mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
            }
        }
    }

    /**
     * True after an action-change callback, so a later 1011 callback shows the current action's
     * tip instead of a silent-phase tip; cleared on resume, tryAgain and colorfulStart.
     */
    private boolean isNotCallbackActChange = false;

    /**
     * Restarts the countdown with the per-action timeout from the policy, or 10 seconds when the
     * action has no entry or the value does not parse. For example, action 1004 with
     * face_action_timeout_1004 "8" gives an 8-second countdown whose expiry is tracked as an
     * action failure. The old timer is cancelled first because countDownDetectStart only builds
     * one when none exists.
     */
    private void timeOutTextShow(int actionType) {

        PolicyConfigForServer policyConfigForServer = VerityFaceEngine.getInstance().getPolicyConfigForServer();

        countDownDetectCancel();
        int timeOutSecond = 10;
        try {
            switch (actionType) {
                case 1003:
                    timeOutSecond = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1003);//眨眼
                    break;
                case 1005:
                    timeOutSecond = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1005);// 上下点头
                    break;
                case 1004:
                    timeOutSecond = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1004);// 左右摇头
                    break;
                case 1002:
                    timeOutSecond = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1002);//张嘴
                    break;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
        }
        try {
            countDownDetectStart(timeOutSecond, actionType);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
        }
    }


    /**
     * Lottie asset file names used by faceActionAnimationChange, one per action code.
     */
    private String json_file_silence = "jdcnSilence.json";
    private String json_file_eyeBlink = "jdcnEyeBlink.json";
    private String json_file_shakeHead = "jdcnLeftRightRound.json";
    private String json_file_openMouth = "jdcnMouthOpen.json";
    private String json_file_nodeHead = "jdcnUpDownRound.json";
    private String json_file_colorfull = "jdcnColorfullLottie.json";

    //进入则执行
    private void initFaceActionsAnimations() {

        // Starts the silent animation on entry; runs on every initView because the layout is
        // re-inflated each time.
        try {
            faceAnimationView = findViewById(R.id.animation_view);
            if (faceAnimationView != null) {
                faceAnimationView.cancelAnimation();
                faceAnimationView.setAnimation(json_file_silence);
                faceAnimationView.setRepeatCount(-1);
                faceAnimationView.playAnimation();
                // Lottie calls this when an animation ends; in the shown code only the non-looping
                // colorful animation ends on its own, and its end starts the colorful timer.
                faceAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mColorfulPresenter != null)
                            mColorfulPresenter.colorfulTimerStart();
                    }
                });
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "initFaceActionsAnimations", e);
        }
    }

    /**
     * Takes the rule at the current position and advances it. With two rules, onCreate uses rule
     * 0, the first tryAgain rule 1, and every later tryAgain keeps rule 1 because the position
     * stays at 2. A null or empty rule list leaves face_actions unchanged, initially empty.
     */
    private void getFaceActionRulesPositionActions() {

        try {
            if (face_action_rules != null && face_action_rules.size() > 0) {
                if (face_action_rules_position >= face_action_rules.size()) {
                    //最后一个重试策略,游标不下移
                } else {
                    face_actions = face_action_rules.get(face_action_rules_position).face_actions;
                    face_action_rules_position += 1;
                }
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "getFaceActionRulesPositionActions", e);
            face_actions.add("1003");//如果遇到策略数据异常,默认给单眨眼
        }
        if (JDCNLogUtils.isDebug()) {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "===========================================");
            for (String face_action : face_actions) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "getFaceActionRulesPositionActions = " + face_action);
            }
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "===========================================");
        }

    }

    /**
     * 2001 means the engine could not start; the screen finishes with code 4 and an empty token.
     * Other results are ignored.
     */
    @Override
    public void onFaceSdkInitResult(int result, String reason) {
        if (2001 == result) {
            VerityFaceEngine.getInstance().callbackFinishSDK(
                    4, "没有相机权限，或so没有成功加载", "", new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            this.finish();
            mTrackerHelper.allFinishIdentity(this, retryCount_point);
        }
    }

    /**
     * valueType 1001 is a completed capture with its images, 1004 an action change, and 1015 a
     * face leaving the frame; other values only change the tip text. The state and tracking work
     * runs under the lock, and the view work is posted to the main looper.
     */
    @Override
    public void onFaceDetectCallBack(final List<Bitmap> resultBitmaps, final List<byte[]> jpgDatas, final Bundle frameSelectEndBundle, final int actionType, final int valueType) {
        synchronized (mCountDownTimerLock) {
            // Ignores late callbacks after detection was paused or the timer expired. Checked
            // under the lock, so a timeout that fired while this waited for it is seen.
            if (!mDetecting || mDetectFrameTimeout) {
                return;
            }
            if (valueType == 1001) {

                if (mImageSecurityCodeEnable) {//防篡改验证
                    // With image CRC enabled, the detector's security code travels with the
                    // captured images through IntentMemoryData.
                    IntentMemoryData.securityCode = frameSelectEndBundle.getByteArray("security_code");
                }

                try {
                    // The face box of the chosen frame is stored for later image processing; a
                    // missing bundle leaves the previous value in place.
                    Bundle faceInfoBundle = frameSelectEndBundle.getBundle("FsSDKFaceInfo");

                    if (faceInfoBundle != null) {
                        //截取的人脸框坐标
                        FaceRect rect = new FaceRect();
                        rect.setX0(faceInfoBundle.getInt("x0"));
                        rect.setY0(faceInfoBundle.getInt("y0"));
                        rect.setWidth(faceInfoBundle.getInt("width"));
                        rect.setHeight(faceInfoBundle.getInt("height"));
                        IntentMemoryData.faceRectSuccess = rect;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {

                    // Engine frame counters are snapshotted before detect-end tracking so the
                    // tracked event includes them.
                    getFaceSDKFrameInfo();

                    mTrackerHelper.trackActionEnd(VerityFaceCheckActivity.this, mCurrentActionType);
                    mTrackerHelper.trackDetectEnd(VerityFaceCheckActivity.this, retryCount_point, isDownGrade);

                    //由于下次进入次方法名单列可能还会有值,所以此处要全部清空
                    if (IntentMemoryData.faceCheckListBytes != null && IntentMemoryData.faceCheckListBytes.size() > 0) {
                        mTrackerHelper.trackerTestMethod(VerityFaceCheckActivity.this, "checkListSize", "onFaceDetectCallBack", "size : " + IntentMemoryData.faceCheckListBytes.size());
                        IntentMemoryData.faceCheckListBytes.clear();

                    }

                    // The first image always goes to the check list, and with more than one image
                    // the last one does too, while every image after the first goes to the
                    // activity list. With images a, b, c, d the check list gets a and d and the
                    // activity list gets b, c and d.
                    if (jpgDatas != null && jpgDatas.size() > 0) {
                        //面部信息
                        IntentMemoryData.faceCheckListBytes.add(jpgDatas.get(0));
                        if (jpgDatas.size() > 1) {

                            IntentMemoryData.faceCheckListBytes.add(jpgDatas.get(jpgDatas.size() - 1));
                            for (int i = 1; i < jpgDatas.size(); i++) {
                                IntentMemoryData.faceActivityListBytes.add(jpgDatas.get(i));
                            }
                        }
                        IntentMemoryData.faceDetectSdkDowngraded = isDownGrade;

                        // Three routes lead to handleFrameDetectEnd: colorful mode starts 300 ms
                        // later through the handler and finishes in colorfulProcessFinish, a
                        // preview-size change routes through changePreviewSize and the resize
                        // callbacks, and otherwise the end is handled at once.
                        if (mColorfulEnable) {
                            mFrameSelectEndBundle = frameSelectEndBundle;
                            if (mColorfulPresenter != null)
                                mColorfulPresenter.colorfulStartPre();
                            mMainHandler.sendEmptyMessageDelayed(MSG_COLORFUL_START, 300);
                        } else {

                            if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable()) {
                                mFrameSelectEndBundle = frameSelectEndBundle;
                                mMainHandler.sendEmptyMessage(MSG_CHANGE_PREVIEWSIZE);
                            } else {
                                handleFrameDetectEnd(frameSelectEndBundle);
                                mTrackerHelper.trackerTestMethod(VerityFaceCheckActivity.this, "checkDetectEnd", "onFaceDetectCallBack", mCurrentActionType + "");

                            }
                        }
                    }

                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onFaceDetectCallBack", e);
                }
            } else if (1004 == valueType) {
                // An action change clears per-frame data, closes tracking of the previous action
                // unless it was the silent phase, and opens tracking of the new one.
                trackerListClear();
                if (mCurrentActionType != 1000) {
                    mTrackerHelper.trackActionEnd(this, mCurrentActionType);
                }
                mTrackerHelper.trackActionBegin(this, actionType);
                mCurrentActionType = actionType;
            } else if (1015 == valueType) {
                mTrackerHelper.trackActionBreak(this, mCurrentActionType);
                // A face leaving the frame pauses detection here; the posted block then stops any
                // colorful step and shows the retry dialog.
                cancelReqFaceFrame();
            }

            // Views may only be touched on the main thread. This runnable executes after the lock
            // is released, so a timeout that fires in between is caught by the check at its start.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    if (mDetectFrameTimeout) {
                        return;
                    }

                    if (1004 == valueType) {
                        // Entering an action switches animation, restarts the countdown with that
                        // action's timeout and moves the progress ring.
                        isNotCallbackActChange = true;
                        faceActionAnimationChange(actionType);
                        timeOutTextShow(actionType);
                        setCircleProgress(actionType);
                    } else if (1001 == valueType) {
                        // A completed capture fills the ring.
                        mCircleProgress.setValue(mCircleProgress.getMaxValue());

                    } else if (1015 == valueType) {
                        if (mColorfulPresenter != null && mColorfulPresenter.isColorfulMode()) {
                            mColorfulPresenter.stopColorful();
                        }
                        showRetryDialog("人脸出框，请重试");
                    }
                    setShowSilenceTipsText(actionType, valueType);
                }
            });
        }
    }

    /**
     * 处理帧检测完毕
     */
    private void handleFrameDetectEnd(final Bundle frameSelectEndBundle) {
        // Detection and both timers stop first, so no timeout or downgrade can fire while the
        // images are uploaded.
        cancelReqFaceFrame();
        countDownDetectCancel();
        countDownDownGradeTimerCancel();

        mTrackerHelper.trackerSupportList(this, mCameraProxy.getCamera());

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                faceAnimationViewIsShow(false);//动作以及其动画隐藏
                resetOldScreenBright();//重置系统亮度
                // When the status pool reports a timeout, nothing further happens. Otherwise the
                // loading view appears, the verify loader starts unless scene is 2, and the
                // preview size goes to AysImgIntentService for background image work. Scene 2 then
                // finishes with code 0 without waiting for the server.
                if (FaceDetectStatusPool.getDetectTimeout().getBoolean("isTimeout")) {
                } else {
                    lay_loading.setVisibility(View.VISIBLE);
                    if (scene_config != 2) {
                        requestIdentityVerify();
                    }
                    mThumbnailPresenter.cancelImagesRecordsTask();

                    //需要在后台异步执行面部检测
                    Intent intent = new Intent(VerityFaceCheckActivity.this, AysImgIntentService.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pre_width", mCameraProxy.getmPreviewWidth());
                    bundle.putInt("pre_height", mCameraProxy.getmPreviewHeight());
                    intent.putExtra("AysImgIntentService", bundle);
                    startService(intent);

                    if (scene_config == 2) {//原子核验
                        VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(
                                0
                                , "原子核验完成"
                                , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                                , new Bundle());
                        VerityFaceCheckActivity.this.finish();
                    }
                }
            }
        });

        // Angles of the chosen frame are recorded immediately on the calling thread, before the
        // posted block above runs.
        Bundle faceInfoBundle = frameSelectEndBundle.getBundle("FsSDKFaceInfo");
        if (faceInfoBundle != null) {
            //最终匹配成功的帧
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setFaceYaw(faceInfoBundle.getFloat("faceYaw"));
            faceInfo.setFacePitch(faceInfoBundle.getFloat("facePitch"));
            faceInfo.setFaceRoll(faceInfoBundle.getFloat("faceRoll"));
            faceInfo.setFaceBrightness(faceInfoBundle.getFloat("faceBrightness"));
            faceInfo.setOccMouth(faceInfoBundle.getFloat("occMouth"));
            faceInfo.setOccEyeL(faceInfoBundle.getFloat("occEyeL"));
            faceInfo.setOccEyeR(faceInfoBundle.getFloat("occEyeR"));
            TrackerFaceFrameData.faceInfoFrameSuccess = faceInfo;
        }
    }


    /**
     * Copies the engine's frame counters into a new FrameInfo; when the engine has none, an empty
     * FrameInfo is stored so later readers never find null.
     */
    private synchronized void getFaceSDKFrameInfo() {
        FrameInfo frameInfo = new FrameInfo();
        FsSDKFrameInfo fsSDKFrameInfo = FsEngine.getInstance().getFaceSDKFrameInfo();
        if (fsSDKFrameInfo != null) {
            frameInfo.setFind_face(fsSDKFrameInfo.getFind_face());
            frameInfo.setFrame_blink(fsSDKFrameInfo.getFrame_blink());
            frameInfo.setFrame_blur(fsSDKFrameInfo.getFrame_blur());
            frameInfo.setFrame_far(fsSDKFrameInfo.getFrame_far());
            frameInfo.setFrame_near(fsSDKFrameInfo.getFrame_near());
            frameInfo.setFrame_num(fsSDKFrameInfo.getFrame_num());
            frameInfo.setFrame_out(fsSDKFrameInfo.getFrame_out());
            frameInfo.setFrame_pose(fsSDKFrameInfo.getFrame_pose());
        }

        TrackerFaceFrameData.frameInfo = frameInfo;
    }

    /**
     * Appends one FaceInfo per frame, empty when no face was found, so the list length follows the
     * number of frames. Only the first face in the bundle list is read.
     */
    @Override
    public void facePerFrameCallback(List<Bundle> bundles, byte[] jpgBytes) {
        if (bundles == null || bundles.isEmpty()) {
            FaceInfo faceInfo = new FaceInfo();
            TrackerFaceFrameData.faceInfoList.add(faceInfo);
        } else {

            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setFaceYaw(bundles.get(0).getFloat("faceYaw"));
            faceInfo.setFacePitch(bundles.get(0).getFloat("facePitch"));
            faceInfo.setFaceRoll(bundles.get(0).getFloat("faceRoll"));
            faceInfo.setFaceBrightness(bundles.get(0).getFloat("faceBrightness"));
            faceInfo.setFaceBlur(bundles.get(0).getFloat("faceBlur"));
            faceInfo.setOccMouth(bundles.get(0).getFloat("occMouth"));
            faceInfo.setOccEyeL(bundles.get(0).getFloat("occEyeL"));
            faceInfo.setOccEyeR(bundles.get(0).getFloat("occEyeR"));

            faceInfo.setStrEyeProb(bundles.get(0).getString("strEyeProb"));
            faceInfo.setStrMouthProb(bundles.get(0).getString("strMouthProb"));
            faceInfo.setStrHeadActionProb(bundles.get(0).getString("strHeadActionProb"));

            TrackerFaceFrameData.faceInfoList.add(faceInfo);

            faceIsShow = true;
            // The start flag is never reset, so the downgrade timer is requested at most once for
            // the activity's life, and only in liveMode 1000.
            if (!faceIsShow_timeStart) {
                faceIsShow_timeStart = true;

                // 首次检测到人脸时启动降级计时
                if (liveMode == 1000) {
                    // Sent through the handler so the CountDownTimer is created on the main
                    // thread, whose looper then delivers its ticks; the seconds travel in arg1.
                    mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART, timeout_policy_downGrade, 0));
                }
            }
        }
    }


    private boolean faceIsShow = false;
    private boolean faceIsShow_timeStart = false;

    /**
     * Caches two-digit labels by second, for example 7 becomes "07", so each value is formatted
     * once.
     */
    private SparseArray<String> mCountDownStrCache = new SparseArray<>();

    /**
     * Clears the timeout flag and shows the starting seconds, then builds and starts a timer only
     * when none exists. A call while a timer runs keeps the old duration and the old action code,
     * so callers cancel first when either must change.
     */
    @SuppressLint("SetTextI18n")
    public void countDownDetectStart(int timeOutSecond, final int actionName) {
        mDetectFrameTimeout = false;
        txtId_countDownTime.setText(timeOutSecond + "s");
        if (mDetectFrameTimer == null) {
            // Duration is timeOutSecond times 1000 ms with a one-second tick, so 10 seconds gives
            // a 10000 ms countdown.
            mDetectFrameTimer = new CountDownTimer(timeOutSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    // Remaining milliseconds are truncated to whole seconds, so 6400 ms shows
                    // "06s".
                    int countDownSeconds = (int) (millisUntilFinished / 1000);
                    String timeStr = mCountDownStrCache.get(countDownSeconds);
                    if (TextUtils.isEmpty(timeStr)) {
                        timeStr = decimalFormat.format(countDownSeconds);
                        mCountDownStrCache.put(countDownSeconds, timeStr);
                    }
                    txtId_countDownTime.setText(timeStr + "s");

                    if (isFinishing()) {
                    }
                }

                @Override
                public void onFinish() {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart onFinish 1!");
                    // Taken under the same lock as onFaceDetectCallBack. Expiry sets the timeout
                    // flag, pauses detection, drops any pending server request, snapshots engine
                    // counters and tracks a silence timeout or an action failure by the code the
                    // timer was built with. It then offers a retry or finishes with code 1.
                    synchronized (mCountDownTimerLock) {
                        if (!isFinishing()) {
                            mDetectFrameTimeout = true;
                            cancelReqFaceFrame();

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelrequestIdentityVerifyServer();
                                }
                            });

                            FaceDetectStatusPool.setDetectTimeout(null);

                            // Cancelling nulls the field, so the next countDownDetectStart builds
                            // a fresh timer.
                            countDownDetectCancel();
                            getFaceSDKFrameInfo();
                            try {

                                if (1000 == actionName) {
                                    mTrackerHelper.silenceDetectTimeout(VerityFaceCheckActivity.this, retryCount_point);
                                } else {
                                    mTrackerHelper.trackActionFail(VerityFaceCheckActivity.this, mCurrentActionType);
                                }

                            } catch (Exception e) {
                                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart", e);

                            } finally {
                                trackerListClear();
                            }

                            //展示超时Dialog
                            if (retryCount_total_last > 0) {
                                mThumbnailPresenter.cancelImagesRecordsTask();
                                showNormalDialog("操作超时,请正对屏幕", retryType_face_timeout, -1);
                            } else {
                                VerityFaceEngine.getInstance().callbackFinishSDK(
                                        1, "核验失败，超时后重试耗尽。",
                                        VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
                                mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                                VerityFaceCheckActivity.this.finish();
                            }
                        }
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart onFinish 2!");
                    }
                }
            };
            mDetectFrameTimer.start();
        }
    }

    /**
     * Nulling the field is what lets the next start call create a timer with a new duration.
     */
    public void countDownDetectCancel() {
        if (mDetectFrameTimer != null) {
            mDetectFrameTimer.cancel();
            mDetectFrameTimer = null;
        }
    }

    /**
     * 接收人脸识别帧
     */
    public void requestFaceFrame() {
        // The detecting flag is raised only once a detector exists; before the first frame,
        // callers set it themselves.
        if (mFaceDetector != null) {
            mFaceDetector.resumeDetect();
            mDetecting = true;
        }
    }

    /**
     * 取消接收人脸识别帧
     */
    public void cancelReqFaceFrame() {
        // The flag is cleared even without a detector, so late engine callbacks are dropped in
        // every case.
        if (mFaceDetector != null) {
            mFaceDetector.pauseDetect();
        }
        mDetecting = false;
    }

    /**
     * 二次请求，接口鉴权
     */
    public void requestIdentityVerify() {
        // restartLoader discards any earlier loader with this id and starts a new request;
        // destroyLoader below uses the same hashCode id, so cancelling always targets this
        // request.
        getSupportLoaderManager().restartLoader(requestIdentityVerifyCallbacks.hashCode(), null, requestIdentityVerifyCallbacks);
    }

    public void cancelrequestIdentityVerifyServer() {
        getSupportLoaderManager().destroyLoader(requestIdentityVerifyCallbacks.hashCode());
    }

    LoaderManager.LoaderCallbacks<Bundle> requestIdentityVerifyCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new ReqIdentityVerifyLoader(VerityFaceCheckActivity.this);
        }

        @Override
        public void onLoadFinished(Loader loader, Bundle bundle) {

            // A decrypted result goes to checkIdentity; without one, the error code and message
            // from the bundle are tracked and a network retry dialog is offered. The loading view
            // hides in both cases.
            IdentityResultIn resultIn = (IdentityResultIn) bundle.getSerializable("resultDecrypt");
            if (resultIn != null) {
                checkIdentity(resultIn);
            } else {
                mTrackerHelper.netErrorIdentity(VerityFaceCheckActivity.this,
                        bundle.getInt("err_code", 0),
                        bundle.getString("err_msg", ""));
                showNormalDialog("网络开小差，请稍后再试", retryType_server_error, -1);
            }

            lay_loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    /**
     * 展示失败原因,被禁止,策略失败,策略配置异常
     *
     * @param tips_timeout 对话框标题
     * @param retryType    重试类型
     * @param sererCode    服务端返回码
     */

    private void showNormalDialog(final String tips_timeout, final int retryType, final int sererCode) {
        // The dialog is skipped when one was shown less than a second ago, when the activity is
        // finishing, or when the fragment is already added or found by tag. Codes 1160, 1159 and
        // 1183 get a single button and are remembered in mSeverCode. Any other code, including -1,
        // gets two buttons.
        if (mDialogShowing) { //关闭了 Dialog 才可能弹多个
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "重复弹出对话框命中");
            return;
        }
        if (VerityFaceCheckActivity.this.isFinishing()) {
            return;
        }
        int buttonSize = 1;
        try {
            Bundle bundle = new Bundle();
            if (sererCode == 1160 || sererCode == 1159
                    || sererCode == 1183) {
                this.mSeverCode = sererCode;
                buttonSize = 1;
                bundle.putInt("buttonSize", 1);
            } else {
                buttonSize = 2;
                bundle.putInt("buttonSize", 2);
            }
            bundle.putString("dialogTitle", tips_timeout);
            bundle.putInt("retryType", retryType);

            // Arguments are set once on creation; afterwards the existing Bundle is cleared and
            // refilled, because the fragment instance is reused.
            if (retryDialogFragment == null) {
                retryDialogFragment = new VFRetryDialogFragment();
                retryDialogFragment.setArguments(bundle);
            } else {
                Bundle arguments = retryDialogFragment.getArguments();
                if (arguments != null) {
                    arguments.clear();
                    arguments.putAll(bundle);
                }
            }
            if (retryDialogFragment.isAdded()) {
                return;
            }
            Fragment retryDialogFragmentTemp = this.getSupportFragmentManager().findFragmentByTag("retryDialogFragment");
            if (retryDialogFragmentTemp != null) {
                return;
            }
            retryDialogFragment.show(this.getSupportFragmentManager(), "retryDialogFragment");
            // The flag is cleared a second later by the handler, which is all that limits repeated
            // dialogs.
            mDialogShowing = true;
            mMainHandler.sendEmptyMessageDelayed(MSG_DIALOG_CLEAR_SHOW_STATUS, 1000);
        } catch (Exception e) {
            // When showing fails, the click the dialog would have produced is simulated: a
            // single-button dialog acts as button 3, a final failure, and a two-button dialog acts
            // as button 2, a retry.
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "showNormalDialog " + buttonSize, e);
            Bundle bundle = new Bundle();
            if (1 == buttonSize) {
                bundle.putInt("buttonType", 3);
            } else {
                bundle.putInt("buttonType", 2);
            }
            bundle.putInt("retryType", retryType);
            onFragmentInteraction(bundle);
        }
    }

    /**
     * 弹框点击回调
     *
     * @param bundle 点击的按钮信息
     */
    @Override
    public void onFragmentInteraction(Bundle bundle) {

        if (bundle != null) {
            // Button 1 is a user cancel with code 3, button 2 retries, and button 3 finishes with
            // code 6 when the last server code was 1183 and code 1 otherwise. A missing buttonType
            // counts as 1.
            switch (bundle.getInt("buttonType", 1)) {
                case 1: {
                    VerityFaceEngine.getInstance().callbackFinishSDK(
                            3, "用户取消核验",
                            VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
                    mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                    finish();
                }
                break;
                case 2:
                    tryAgain();
                    break;

                case 3: {
                    if (mSeverCode == 1183) {
                        VerityFaceEngine.getInstance().callbackFinishSDK(
                                6
                                , "环境存在风险"
                                , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                                , new Bundle());
                    } else {
                        VerityFaceEngine.getInstance().callbackFinishSDK(
                                1
                                , "校验失败，请返回上层重试"
                                , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                                , new Bundle());
                    }
                    mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Resets static memory, flags, tip, ring and per-frame data, restarts the silent countdown and
     * animation, then picks the next action rule and pushes the matching config to the detector or
     * engine before resuming detection. A normal retry consumes one attempt: with 1 left and
     * attempt 1, the counters become 0 and 2, so the next failure finishes the screen.
     */
    private void tryAgain() {// 再试一次
        try {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "tryAgain 1 !!!!!!!!!!!!!!!!!!!!!");
            IntentMemoryData.clearMemory();
            mCurrentActionType = 1000;
            mDetectFrameTimeout = false;

            setShowTipTestReset();

            // Marking the status pool as not timed out lets handleFrameDetectEnd continue to the
            // upload on the next capture.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isTimeout", false);
            FaceDetectStatusPool.setDetectTimeout(bundle);
            if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable()) {
                mPreviewCoverIv.setVisibility(View.GONE);
            }
            trackerListClear();
            mDetecting = true;
            faceAnimationViewIsShow(true);

            countDownDetectStart(timeout_detect_frame, 1000);
            faceActionAnimationChange(1000);
            isNotCallbackActChange = false;
            // Must run before the config is built below, since the config is built from
            // face_actions.
            getFaceActionRulesPositionActions();

            if (mColorfulEnable && mColorfulPresenter != null)
                mColorfulPresenter.reset();

            // Each attempt gets a new local session id.
            VerityFaceEngine.getInstance().getIdentitySdkParams().buildLocalSessionId();

            if (!mGotoFAQ) {
                retryCount_total_last -= 1;
                retryCount_point += 1;
                mTrackerHelper.trackTryAgain(this, retryCount_point);
            } else {
                mGotoFAQ = false;
            }
            if (sdk_verification_report_enable) {
                mThumbnailPresenter.startImagesRecordsTask(timeDur_Tracker_interval);
            }
            setOpenBackgroundLight();

            Bundle configBundle = null;
            // A config cached when FAQ was opened is reused once with the current actions applied,
            // then dropped so later retries build a fresh one.
            if (mFAQCacheDetectConfig == null) {
                configBundle = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions);
            } else {
                mFaceConfigHelper.handleActionConfig(mFAQCacheDetectConfig, face_actions);
                configBundle = mFAQCacheDetectConfig;
                mFaceConfigHelper.handleActionConfig(configBundle, face_actions);
                mFAQCacheDetectConfig = null;
            }

            if (mFaceDetector != null) {
                mFaceDetector.nativeSetConfig(configBundle);
            } else {
                FsEngine.getInstance().setFaceSDKConfig(configBundle);
            }

            if (mFaceDetector != null) {
                mFaceDetector.nativeResume();
            } else {
                FsEngine.getInstance().detectFaceSDKResume();
            }

            requestFaceFrame();
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "tryAgain 2 !!!!!!!!!!!!!!!!!!!!!");
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "tryAgain", e);
        }
    }


    /**
     * The superclass call finishes the activity; the cancel result with code 3 is reported
     * afterwards.
     */
    @Override
    public void onBackPressed() {
        //重写点击返回按钮的动作
        super.onBackPressed();
        VerityFaceEngine.getInstance().callbackFinishSDK(
                3, "用户取消核验",
                VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
    }

    /**
     * 面部动画显示或隐藏
     */
    private void faceAnimationViewIsShow(boolean isShow) {
        // Showing also resets the tip to the focus prompt; hiding checks for null so it is
        // harmless before the views exist.
        if (isShow) {
            faceAnimationView.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(R.string.identify_face_focus);
        } else {

            if (faceAnimationView != null && actionTextView != null) {
                faceAnimationView.setVisibility(View.INVISIBLE);
                actionTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
     * that arrive after it is collected are dropped. Created in onCreate, so it runs on the main
     * looper.
     */
    private static class MainHandler extends Handler {

        WeakReference<VerityFaceCheckActivity> mHost;

        MainHandler(VerityFaceCheckActivity activity) {
            mHost = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VerityFaceCheckActivity activity = mHost.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_COLORFUL_START:
                    activity.colorfulStart();
                    break;
                case MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART:
                    activity.countDownDownGradeTimerStart(msg.arg1);
                    break;
                case MSG_RESOLUTIONCHANGE_RETRY:
                    activity.showRetryDialog((String) msg.obj);
                    break;
                case MSG_DIALOG_CLEAR_SHOW_STATUS:
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "清除对话框显示中的状态信息");
                    activity.mDialogShowing = false;
                    break;
                case MSG_CHANGE_PREVIEWSIZE:
                    activity.changePreviewSize();
                    break;

            }
        }
    }

    /**
     * Tips are suppressed during the colorful step. After an action change, a 1011 callback shows
     * the current action's tip; everything else maps the callback type to a silent-phase tip, and
     * an empty tip leaves the text as it is.
     */
    private void setShowSilenceTipsText(int actionType, int valueType) {

        if ((mColorfulPresenter != null && mColorfulPresenter.isColorfulMode())) {
            return;
        } else {
            if (isNotCallbackActChange && valueType == 1011) {
                String tipText = mTipTextHelper.getTipTextByActionType(mCurrentActionType);
                if (!TextUtils.isEmpty(tipText))
                    actionTextView.setText(tipText);
            } else {
                String tipText = mTipTextHelper.getSilentTipTextByCallbackType(valueType);
                if (!TextUtils.isEmpty(tipText))
                    actionTextView.setText(tipText);
            }
        }
    }

    /**
     * Puts the prompt back to facing the screen and empties the ring; used before a retry dialog
     * and at the start of tryAgain.
     */
    private void setShowTipTestReset() {
        if (!TextUtils.isEmpty("请正对屏幕"))
            actionTextView.setText("请正对屏幕");

        mCircleProgress.reset();
    }

    @Override
    public void circleProgressReset() {
        mCircleProgress.reset();
    }

    @Override
    public void setGradientColors(int[] colors) {
        mCircleProgress.setGradientColors(colors);
    }

    @Override
    public void setColorfulCircleProgress(float value) {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "setColorfulCircleProgress percent = " + value);
        mCircleProgress.setValue(mCircleProgress.getMaxValue() * value);
    }

    /**
     * Gives the thumbnail presenter the newest frame; null before the first preview frame arrives.
     */
    @Override
    public byte[] getPreviewData() {
        return mPreviewData;
    }

    /**
     * Thumbnails are held back while the preview size is being changed, when frames may not match
     * the detector's size.
     */
    @Override
    public boolean canUploadThumbnail() {
        return (mCameraResizePresenter != null && !mCameraResizePresenter.isChangePreviewSizeProcessing());
    }

    /**
     * Runs 300 ms after a capture in colorful mode. Both timers stop so neither fires during the
     * colorful step, and action tips are turned off.
     */
    private void colorfulStart() {
        isNotCallbackActChange = false;
        countDownDetectCancel();
        countDownDownGradeTimerCancel();
        if (mColorfulPresenter != null)
            mColorfulPresenter.colorfulStart();
    }

    /**
     * Same routing as the non-colorful capture path: through the preview-size change when enabled,
     * otherwise straight to handleFrameDetectEnd.
     */
    @Override
    public void colorfulProcessFinish() {
        if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable()) {
            mMainHandler.sendEmptyMessage(MSG_CHANGE_PREVIEWSIZE);
        } else {
            handleFrameDetectEnd(mFrameSelectEndBundle);
            mTrackerHelper.trackerTestMethod(VerityFaceCheckActivity.this, "checkDetectEnd", "colorfulProcessFinish", mCurrentActionType + "");
        }
    }

    /**
     * Progress is the action's 1-based position over the action count plus one, leaving the last
     * share for capture completion. With actions "1003" and "1004", action 1004 gives 2/3 of the
     * ring. An action missing from the list gives indexOf -1, hence 0.
     */
    private void setCircleProgress(int actionType) {

        try {

            if (face_actions != null && face_actions.size() > 0) {
                int index = face_actions.indexOf(actionType + "");
                index += 1;

                Log.e("onFaceDetectCallBack", "face_actions position : " + index);

                float done = (float) index / (face_actions.size() + 1);

                mCircleProgress.setValue(mCircleProgress.getMaxValue() * done);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current brightness, then, unless it is already at the maximum of 255, turns
     * auto-brightness off and raises it to 255. A failure sets noLight.
     */
    private void setOpenBackgroundLight() {

        try {
            //判断是否已经为最大值
            oldScreenBright = BrightnessTools.getScreenBrightness(this);

            if (oldScreenBright == 255) {
                return;
            }

            if (BrightnessTools.isAutoBrightness(this)) {
                BrightnessTools.stopAutoBrightness(this);
            }

            BrightnessTools.setBrightness(this, 255);
        } catch (Exception e) {
            e.printStackTrace();
            noLight = true;
        }
    }

    /**
     * Restores the level stored by setOpenBackgroundLight, turning auto-brightness off first so
     * the manual value takes effect.
     */
    private void resetOldScreenBright() {
        try {
            if (BrightnessTools.isAutoBrightness(this)) {
                BrightnessTools.stopAutoBrightness(this);
            }

            BrightnessTools.setBrightness(this, oldScreenBright);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "resetOldScreenBright", e);
        }
    }

    /**
     * One-shot timer armed by the first detected face in liveMode 1000. On expiry it marks the
     * session downgraded, tracks it, clears per-frame data and pushes the downgraded config to the
     * detector, or to the engine when no detector exists. Ticks do no work.
     */
    public void countDownDownGradeTimerStart(int timeOutSecond) {

        if (mDownGradeTimer == null) {
            mDownGradeTimer = new CountDownTimer(timeOutSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                    }
                }

                @Override
                public void onFinish() {

                    if (!VerityFaceCheckActivity.this.isFinishing()) {

                        countDownDownGradeTimerCancel();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                getFaceSDKFrameInfo();
                            }
                        });
                        try {
                            isDownGrade = true;
                            mTrackerHelper.trackDowngrage(VerityFaceCheckActivity.this, retryCount_point);
                            trackerListClear();
                        } catch (Exception e) {
                            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "countDownDownGradeTimerStart", e);
                        }

                        //动作降级：下发降级配置
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "人脸降级！！！！！");
                        if (mFaceDetector != null) {
                            mFaceDetector.nativeSetConfig(mFaceConfigHelper.buildServerFaceConfigDowngraded(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions));//再次设置配置
                        } else {
                            FsEngine.getInstance().setFaceSDKConfig(mFaceConfigHelper.buildServerFaceConfigDowngraded(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions));//再次设置配置
                        }
                    }
                }
            };
            mDownGradeTimer.start();
        }
    }

    public void countDownDownGradeTimerCancel() {
        if (mDownGradeTimer != null) {
            mDownGradeTimer.cancel();
            mDownGradeTimer = null;
        }
    }

    /**
     * Detector config captured when FAQ is opened, consumed by the next tryAgain so detection
     * resumes with the same settings.
     */
    private Bundle mFAQCacheDetectConfig = null;

    @Override
    public void onClick(View v) {
        // The FAQ flag is set before leaving, so onPause skips the retry dialog and the resumed
        // tryAgain does not use up an attempt.
        if (v.getId() == R.id.vf_faq_tv) {
            mGotoFAQ = true;
            mFAQCacheDetectConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions);
            VerifyFAQWebActivity.intentTo(this, mFaqUrl);
        } else if (v.getId() == R.id.vf_bottom_tv) {
            // The alternative-verification link ends the screen with code 7.
            VerityFaceEngine.getInstance().callbackFinishSDK(
                    7
                    , "用户点击跳转"
                    , VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken()
                    , new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            finish();
        } else if (v.getId() == R.id.face_identity_verify_cancel_button) {

            // Cancel snapshots engine counters and tracks the exit before reporting code 3.
            try {
                getFaceSDKFrameInfo();
                mTrackerHelper.trackExist(VerityFaceCheckActivity.this, retryCount_point);
                trackerListClear();
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "initView", e);
            }

            VerityFaceEngine.getInstance().callbackFinishSDK(
                    3, "用户取消核验",
                    VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            finish();
        }
    }

    @Override
    public Context getMVPContext() {
        return this;
    }

    /**
     * Stops detection, both timers and thumbnail recording, then covers the preview with the last
     * frame, converted by ImageUtils.nv21ToBitmap and rotated by the negative preview angle, while
     * the presenter changes the camera size. The outcome arrives in cameraResizeSuccess or
     * cameraResizeFaild.
     */
    private void changePreviewSize() {
        if (mCameraResizePresenter != null) {
            cancelReqFaceFrame();
            countDownDetectCancel();
            countDownDownGradeTimerCancel();
            mThumbnailPresenter.cancelImagesRecordsTask();

            if (mFaceDetector != null && mPreviewData != null) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "准备开始对图片旋转");
                Bitmap srcBitmap = ImageUtils.nv21ToBitmap(this, mPreviewData, mFaceDetector.getPreviewWidth(), mFaceDetector.getPreviewHeight());
                Bitmap coverBitmap = ImageUtils.rotateBitmap(srcBitmap, -mCameraProxy.getDegrees_for_pre());
                if (coverBitmap != null) {
                    mPreviewCoverIv.setVisibility(View.VISIBLE);
                    mPreviewCoverIv.setImageBitmap(coverBitmap);
                }
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "结束开始对图片旋转");
            }
            mCameraResizePresenter.changePreviewSize(mCameraProxy);
        }

    }

    /**
     * Both resize outcomes continue to the upload with the bundle stored when capture completed.
     */
    @Override
    public void cameraResizeSuccess() {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "cameraResizeSuccess!!!!!");
        handleFrameDetectEnd(mFrameSelectEndBundle);
        mTrackerHelper.trackerTestMethod(VerityFaceCheckActivity.this, "checkDetectEnd", "cameraResizeSuccess", mCurrentActionType + "");
    }

    @Override
    public void cameraResizeFaild() {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "cameraResizeFaild!!!!!");
        handleFrameDetectEnd(mFrameSelectEndBundle);
        mTrackerHelper.trackerTestMethod(VerityFaceCheckActivity.this, "checkDetectEnd", "cameraResizeFaild", mCurrentActionType + "");
    }

}
