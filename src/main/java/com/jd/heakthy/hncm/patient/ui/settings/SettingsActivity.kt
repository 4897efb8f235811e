/*
 * Builds the settings screen. The account, feedback and my-feedback rows use the shared click
 * listeners, and the push row goes to the push SDK's notification setting. onResume reads whether
 * notifications are enabled and writes the status text, so the label is refreshed each time the
 * screen comes back to the foreground, for example after openNotification. The activity also
 * listens on the event bus and closes itself when a CancelAccountEvent arrives.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.igexin.sdk.PushManager
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.jd.healthy.smartmedical.login_by_account.model.CancelAccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/settings/settings")
class SettingsActivity : BaseTitleActivity() {
    override fun initView() {

        //账号与安全
        findViewById<TextView>(ResourceIds.ViewId.tvAccountAndSecurity).setOnClickListener(AccountSecurityListener)

        //咨询与意见反馈
        findViewById<TextView>(ResourceIds.ViewId.tvUserFeedBack).setOnClickListener(FeedbackListener)

        //我的反馈
        findViewById<TextView>(ResourceIds.ViewId.tvMyFeedBack).setOnClickListener(MyFeedbackListener)

        //消息通知开关
        findViewById<TextView>(ResourceIds.ViewId.mine_app_push_text).setOnClickListener {
            // This only asks for the setting change; the label is updated in onResume, not here.
            PushManager.getInstance().openNotification(this)
        }

    }

    override fun onResume() {
        super.onResume()
        val textView = findViewById<TextView>(ResourceIds.ViewId.mine_app_push_text)
        val isOpenNotification = PushManager.getInstance().areNotificationsEnabled(this)
        // The same TextView is both the tap target set in initView and the status label written
        // here.
        textView.text = (if (isOpenNotification) "已开启" else "未开启")
    }

    override fun initData() {
        builder
            .setLeftIcon(R.drawable.img_web_back)
            .setLeftClickListener { finish() }
            .setTitle("设置")
    }

    /**
     * Any CancelAccountEvent posted on the bus closes this screen, whatever its contents; the
     * handler runs on the main thread because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelAccount(event: CancelAccountEvent) {
        finish()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun isNavigationBarEnabled(): Boolean {
        return true
    }
}
