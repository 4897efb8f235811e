/*
 * Base activity for MVP screens. The presenter is created in initExtras through createPresenter
 * and detached in onDestroy, so presenters see this view only between those calls. The class also
 * provides the MvpView helpers: one loading dialog tracked in loadingDialog, toasts posted to the
 * UI thread, and a network check that toasts an optional message when offline.
 */
package com.jd.healthy.smartmedical.base.mvp

import android.app.Dialog
import android.content.Context
import com.jd.healthy.smartmedical.base.R
import com.jd.healthy.smartmedical.base.ui.activity.BaseActivity
import com.jd.healthy.smartmedical.base.utils.NetworkUtils
import com.jd.healthy.smartmedical.base.utils.ToastUtil

abstract class BaseMvpActivity : BaseActivity(), MvpActivityView {

    @JvmField
    var presenter: ViewPresenter<*>? = null

    fun getPresenter(): ViewPresenter<*>? = presenter

    private var loadingDialog: Dialog? = null

    override fun context(): Context = getMvpActivity()

    override fun initExtras() {
        super.initExtras()
        // createPresenter may return null, and then onDestroy skips detaching.
        presenter = createPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun showLoadingDialog(cancelable: Boolean) {
        // No dialog is created for an activity that is already finishing.
        if (this.isFinishing) {
            return
        }
        // A new dialog is built only when none is showing, so repeated calls show one dialog.
        if (loadingDialog == null || !loadingDialog!!.isShowing) {
            loadingDialog = Dialog(this, R.style.CustomProgressDialog)
            loadingDialog!!.setCanceledOnTouchOutside(cancelable)
            loadingDialog!!.setCancelable(cancelable)
            loadingDialog!!.setContentView(R.layout.dialog_custom_load)
            loadingDialog!!.show()
        }
    }

    override fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        // The field is always cleared, so the next show builds a new dialog.
        loadingDialog = null
    }

    /**
     * Posting through runOnUiThread lets presenters call this from background threads.
     */
    open fun toastOnUiThread(text: String) {
        runOnUiThread { ToastUtil.show(text) }
    }

    override fun toast(textResId: Int) {
        toastOnUiThread(getString(textResId))
    }

    override fun checkNetwork(errorMsgRes: Int): Boolean {
        // A resource id of 0 becomes an empty string, which is blank, so an offline result shows
        // no toast.
        return checkNetworkMessage(if (errorMsgRes != 0) getString(errorMsgRes) else "")
    }

    open fun checkNetworkMessage(errorMsg: String?): Boolean {
        val isNetworkConnected = NetworkUtils.isNetworkConnected(applicationContext)
        if (!isNetworkConnected) {
            if (!errorMsg.isNullOrBlank()) {
                toastOnUiThread(errorMsg)
            }
        }
        return isNetworkConnected
    }

    override fun useEventBus(): Boolean = false

    fun setupExtras() {}

    abstract fun createPresenter(): ViewPresenter<*>?

    override fun getMvpActivity(): BaseMvpActivity = this

    override fun release() {}
}
