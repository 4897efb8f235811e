package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.model.CancelAccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/settings/accountManagement")
class AccountManagerActivity : BaseTitleActivity() {
    override fun useEventBus(): Boolean {
        return true
    }

    override fun isNavigationBarEnabled(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_account_manager
    }

    override fun initView() {
        //设置密码
        findViewById<TextView>(ResourceIds.ViewId.tvSettingPwd).setOnClickListener(SetPasswordClickListener)
        // If there is no cached user, the phone number text is set to null, which leaves the field
        // empty.
        findViewById<TextView>(ResourceIds.ViewId.tvBindPhoneNum).text = UserManager.getUser()?.phone
        // The label reads "modify" only when logged in and hasPassword equals 1. Any other value,
        // or no user, shows "set password".
        findViewById<TextView>(ResourceIds.ViewId.tvSettingPwd).setText(if (UserManager.isLoggedIn() && UserManager.getUser()?.hasPassword == 1) R.string.modify_pwd else R.string.setting_pwd)
        findViewById<LinearLayout>(ResourceIds.ViewId.cancelAccountBtn).setOnClickListener(CancelAccountClickListener)
    }

    override fun initData() {
        builder.setLeftIcon(R.drawable.img_web_back).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }).setTitle("账号管理")
    }

    /**
     * initView is run again on every resume so the phone number and password label reflect
     * changes made on other screens, such as setting a password. Re-running it also rebinds the
     * listeners.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    /**
     * Any CancelAccountEvent posted on the bus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelAccount(ev: CancelAccountEvent) {
        finish()
    }
}
