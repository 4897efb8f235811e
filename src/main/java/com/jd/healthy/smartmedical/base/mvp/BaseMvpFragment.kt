/*
 * Fragment version of BaseMvpActivity. generatePresenter fills hostPresenter in beforeInitViews,
 * and onDestroy detaches it. The loading dialog, toasts and context all go through thisActivity,
 * which is null when the fragment has no activity or its activity is finishing. In that case those
 * helpers do nothing and context returns null.
 */
package com.jd.healthy.smartmedical.base.mvp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.jd.healthy.smartmedical.base.R
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment
import com.jd.healthy.smartmedical.base.utils.NetworkUtils
import com.jd.healthy.smartmedical.base.utils.ToastUtil

abstract class BaseMvpFragment<P : DisposablePresenter<*>, V : MvpView> : BaseFragment(), MvpView {
    private var mDialog: Dialog? = null
    @JvmField
    var hostPresenter: P? = null

    fun getHostPresenter(): P? = hostPresenter

    override fun beforeInitViews() {
        // hostPresenter is assigned only here, so it stays null for any code that reads it before
        // this hook runs.
        hostPresenter = generatePresenter()
    }

    abstract fun generatePresenter(): P

    fun setLeftBtnDefaultListener() {

    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        hostPresenter?.detach()
    }

    override fun showLoadingDialog(cancelable: Boolean) {
        val activity = this.thisActivity ?: return
        // As in the activity, a dialog is built only when none is showing, and
        // dismissLoadingDialog nulls the field afterwards.
        if (mDialog == null || !mDialog!!.isShowing) {
            mDialog = Dialog(activity, R.style.CustomProgressDialog)
            mDialog!!.setCanceledOnTouchOutside(cancelable)
            mDialog!!.setCancelable(cancelable)
            mDialog!!.setContentView(R.layout.dialog_custom_load)
            mDialog!!.show()
        }
    }

    override fun dismissLoadingDialog() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        mDialog = null
    }

    /**
     * The getter is evaluated on every access, so it reflects the current attachment and finishing
     * state.
     */
    private val thisActivity: Activity?
        get() {
            val activity = activity ?: return null
            if (activity.isFinishing) {
                return null
            }
            return activity
        }

    open fun toast(text: String) {
        thisActivity?.runOnUiThread { ToastUtil.show(text) }
    }

    override fun toast(textResId: Int) {
        toast(getString(textResId))
    }

    override fun context(): Context? {
        return thisActivity
    }

    override fun checkNetwork(errorMsgRes: Int): Boolean {
        // A resource id of 0 maps to an empty string, so no toast is shown.
        return checkNetwork(if (errorMsgRes != 0) getString(errorMsgRes) else "")
    }

    open fun checkNetwork(errorMsg: String?): Boolean {
        val isNetworkConnected = NetworkUtils.isNetworkConnected(thisActivity)
        if (!isNetworkConnected) {
            if (!errorMsg.isNullOrBlank()) {
                // The toast also goes through thisActivity, so it is silently dropped if the
                // fragment is detached.
                toast(errorMsg)
            }
        }
        return isNetworkConnected
    }

    override fun release() {

    }

}
