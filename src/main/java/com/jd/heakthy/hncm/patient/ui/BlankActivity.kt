/*
 * Routed screen that receives push-message extras and sends the user on to a main tab. Without
 * extras it opens login and closes at once. When logged out, it opens login and stays open,
 * registered on EventBus, until a CloseBlankPageEvent arrives in onEvent. When logged in, it
 * routes and finishes. Registration happens only in openLoginPage, and onDestroy unregisters.
 */
package com.jd.heakthy.hncm.patient.ui

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.model.CloseBlankPageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 跳转白页
 */
@Route(path = "/home/blank_page")
class BlankActivity : Activity() {

    private var extras: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    private fun handleIntent() {
        val intent = intent
        extras = intent.extras
        if (extras == null) {
            openLoginPage()
            finish()
        } else if (!UserManager.isLoggedIn()) {
            // The screen stays open here so onEvent can handle the push once login reports back.
            openLoginPage()
        } else {
            handlePushMessage(extras!!)
            finish()
        }
    }

    private fun openLoginPage() {
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ARouter.getInstance().build("/login/login")
            .withString("from_page", "BlankActivity")
            .navigation()
    }

    private fun handlePushMessage(extras: Bundle) {

        // For example, is_im_message true opens tab 1; otherwise tab 2 opens, plus web_url in a
        // web page when is_video_message is true.
        if (extras.getBoolean("is_im_message")) {
            AppRouter.openMainTab(1)
        } else {
            AppRouter.openMainTab(2)
            if (extras.getBoolean("is_video_message")) {
                AppRouter.openWeb(extras.getString("web_url"))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: CloseBlankPageEvent) {
        // Extras are kept in a field so the push can still be handled after login; a closed
        // login page without a login just closes the screen.
        if (extras != null && ev.isLogin) {
            handlePushMessage(extras!!)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
