/*
 * Shows an app update prompt built from a CheckVersionResult and runs the APK download that
 * follows. The init block picks the negative button by update kind: a forced update gets an exit
 * button that closes every activity, an optional update gets a plain cancel, and any other result
 * gets none. Tapping update checks for Wi-Fi, asks for confirmation on other networks, then opens
 * a progress dialog and starts AppUpdater's download. The object stays on the event bus while it
 * or its progress dialog is showing, so the finish or error event can close the progress dialog.
 */
package com.jd.heakthy.hncm.patient.ui.update

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.bean.CheckVersionResult
import com.jd.healthy.smartmedical.base.utils.ActivityHistoryManager
import com.jd.healthy.smartmedical.base.utils.EventBusUtils
import com.jd.healthy.smartmedical.base.utils.NetworkUtils
import com.jd.healthy.smartmedical.common.dialog.CommonDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateDialog(context: Context, private val result: CheckVersionResult) : CommonDialog(context) {

    private var progressDialog: MaterialDialog? = null

    override fun getLayoutId(): Int = R.layout.dialog_update

    init {
        setTitleResource(R.string.update_remind)
        setMessage(result.updateContent)
        setMessageGravity(Gravity.START)
        setCanceledOnTouchOutside(false)
        setCancelOnClick(false)
        setPositiveButton(R.string.update_version) {
            onUpdateClick()
        }
        // With both flags off, the back key and outside taps cannot close the prompt; only its
        // buttons can.
        setCancelable(false)
        // needUpdateForce is tested first, so a result that reports both kinds gets the exit
        // button.
        when {
            result.needUpdateForce() -> {
                setNegativeButton(R.string.exit) {
                    dismiss()
                    // 退出应用
                    ActivityHistoryManager.finishAll()
                }
            }
            result.needUpdate() -> {
                setNegativeButton(R.string.cancel) {
                    dismiss()
                }
            }
        }
        setMessageGravity(Gravity.START)
        // Registered here and unregistered in onDismiss unless its download is running; a download
        // started after the dismiss registers again, until its finish or error event.
        EventBusUtils.register(this)
    }

    override fun onDismiss(di: DialogInterface) {
        // The != true test also unregisters when no progress dialog was ever built.
        if (progressDialog?.isShowing != true) EventBusUtils.unregister(this)
        super.onDismiss(di)
    }

    private fun onUpdateClick() {
        // A forced update keeps this dialog open during the download; an optional one closes it
        // first.
        if (!result.needUpdateForce()) {
            dismiss()
        }
        checkNetworkAndDownload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateInfo: UpdateInfo) {
        progressDialog?.dismiss()
        // Unregisters only once this dialog is gone; while it still shows, onDismiss does the
        // unregistering.
        if (!isShowing) EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(error: AppUpdater.DownloadErrorEvent) {
        progressDialog?.dismiss()
        if (!isShowing) EventBusUtils.unregister(this)
    }

    private fun checkNetworkAndDownload() {
        if (NetworkUtils.isWifiConnected(context)) {
            startDownload()
        } else {
            CommonDialog(context)
                .setTitleResource(R.string.update_remind)
                .setMessage("目前手机不是WiFi状态\n确认是否继续下载更新？")
                .setNegativeButton(R.string.cancel) {
                    // Cancelling on mobile data exits the app only for a forced update. For an
                    // optional update nothing more happens, because onUpdateClick already
                    // dismissed this dialog.
                    if (result.needUpdateForce()) {
                        dismiss()
                        // 退出应用
                        ActivityHistoryManager.finishAll()
                    }
                }
                .setPositiveButton(R.string.ok) {
                    startDownload()
                }
                .setDismissible(false)
                .show()
        }
    }

    private fun startDownload() {
        AppUpdater.getApkPath(result.appVersionName)
        buildProgressDialog(result.needUpdateForce())
        // Registers again because the dismiss in onUpdateClick may already have unregistered it
        // for an optional update.
        EventBusUtils.register(this)
        AppUpdater.downloadApk(
            context, result.downloadUrl, result.appVersionName, result.needUpdateForce()
        )
    }

    private fun buildProgressDialog(forced: Boolean) {
        // The spinner is indeterminate, and the user can cancel it only when the update is not
        // forced.
        progressDialog = MaterialDialog.Builder(context)
            .title("版本升级").content("正在下载，请稍候...").progress(true, 0).cancelable(!forced).progressIndeterminateStyle(true).theme(Theme.LIGHT).show()
    }

    companion object
}
