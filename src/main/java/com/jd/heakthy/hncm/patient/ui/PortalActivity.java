/*
 * Launch screen that asks for privacy consent and then moves on. On first use, a dialog with
 * agreement links asks the user to accept. Accepting starts the SDKs, saves that the dialog was
 * seen and schedules navigation; declining closes all activities. Once consent is saved,
 * navigation is scheduled right away. After two seconds, a data URI's "type" and "value" route
 * into home, or the main tab opens when there is no URI.
 */
package com.jd.heakthy.hncm.patient.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

import com.jd.heakthy.hncm.patient.AgreementUrls;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.PrivacyPrefs;
import com.jd.healthy.smartmedical.base.ui.activity.BaseFullScreenActivity;
import com.jd.healthy.smartmedical.base.utils.ActivityHistoryManager;
import com.jd.healthy.smartmedical.base.utils.Colors;
import com.jd.healthy.smartmedical.base.utils.SpanHelper;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.common.dialog.CommonDialog;
import com.jd.dh.app.video_inquire.manager.VideoCallManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PortalActivity extends BaseFullScreenActivity {

    private static final String TAG = "PortalActivity";

    private boolean autoNavigate = true;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The privacy check starts only after the base views are set up, so the dialog and timer
        // need the layout to be ready.
        checkPrivacy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return com.jd.heakthy.hncm.patient.R.layout.activity_portal;
    }

    // 2秒后跳转
    private void scheduleNavigation() {
        // Emits once on the main thread after 2000 ms, so navigation touches the UI on the right
        // thread. The subscription is passed to addDisposable.
        addDisposable(Observable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(elapsed -> navigateOnLaunch()));
    }

    private void navigateOnLaunch() {
        // For a URI such as "...?type=x&value=y", openHomeWithJump gets "x" and "y". A missing
        // parameter comes through as null.
        Uri intentUri = getIntent().getData();
        if (intentUri != null) {
            // 当前在通话房间，不允许跳转页面
            if (VideoCallManager.instance.isInCall()) {
                finish();
                return;
            }
            String jumpType = intentUri.getQueryParameter("type");
            String jumpValue = intentUri.getQueryParameter("value");
            AppRouter.openHomeWithJump(jumpType, jumpValue);
        } else {
            AppRouter.openMainTab(-1);
        }
        // Passing 0 and 0 turns off the transition animation between this screen and the next one.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Back is ignored, so the screen cannot be left before consent or the timed navigation.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽
    }

    // ---------------------------------- region 个人信息保护 ----------------------------------

    private void checkPrivacy() {
        // The stored flag decides between the dialog and the timer. Once it is saved as false,
        // later launches skip straight to the timer.
        if (PrivacyPrefs.INSTANCE.willShowPrivacy()) {
            showPrivacyDialog();
        } else {
            scheduleNavigation();
        }
    }

    private void showPrivacyDialog() {

        // Skips the dialog if the activity is already closing.
        if (isFinishing()) {
            return;
        }

        // Grey plain-text parts alternate with three links in the primary color. Each link opens
        // its agreement page through openNativeWeb.
        SpannableStringBuilder notice = new SpanHelper()
                .addColor("晨曦用户服务协议及隐私协议须知：\n\n你即将使用晨曦诊所提供的医疗服务，使用前请您阅读",
                        Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color._26))
                .addLink("《晨曦用户账户开通协议》", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color.primaryColor), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AppRouter.openNativeWeb(AgreementUrls.agreementUrlTwo);
                        return null;
                    }
                })
                .addColor("、", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color._26))
                .addLink("《晨曦用户服务协议》", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color.primaryColor), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AppRouter.openNativeWeb("/m/agreement?agreementId=FWXY202000000");
                        return null;
                    }
                })
                .addColor("、", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color._26))
                .addLink("《晨曦用户隐私协议》", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color.primaryColor), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AppRouter.openNativeWeb("/m/agreement?agreementId=FWXY202000004");
                        return null;
                    }
                })
                .addColor("。", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color._26))
                .addColor("\n\n如您点击同意即代表接受认可前述协议。", Colors.INSTANCE.color(com.jd.heakthy.hncm.patient.R.color._26))
                .build(this);

        // The positive button, labelled "do not use right now", declines and the negative button
        // agrees. The dialog cannot be dismissed without a choice, and link movement is turned on
        // so the agreement links in the message can be tapped.
        new CommonDialog(this)
                .setTitleText("个人隐私保护指引")
                .setMessage(notice)
                .setMessageGravity(Gravity.START)
                .setPositiveButton(com.jd.heakthy.hncm.patient.R.string.do_not_use_right_now, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivacyChoice(false);
                    }
                })
                .setNegativeButton(com.jd.heakthy.hncm.patient.R.string.agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivacyChoice(true);
                    }
                })
                .setLinkMovementEnabled(true)
                .setDismissible(false)
                .show();
    }

    private void onPrivacyChoice(Boolean isAccept) {
        // The SDKs start only after consent, and the flag is saved before navigating, so the
        // dialog is not shown again. Declining closes every activity tracked by
        // ActivityHistoryManager.
        if (isAccept) {
            // 初始化sdk
            App.instance.initSdks();

            PrivacyPrefs.INSTANCE.setWillShowPrivacy(false);
            // 2秒后跳转
            scheduleNavigation();
        } else {
            // 退出应用
            ActivityHistoryManager.finishAll();
        }
    }
    // ---------------------------------- endregion 个人信息保护 -----------------------------------
}
