/*
 * Shows an advertising image in a full-width dialog. Tapping the image opens the bean's target URL
 * and closes the dialog, and the close button only dismisses it. The constructor removes the
 * title, registers the dialog as its own dismiss listener and builds the views, so the dialog is
 * ready before showIfNotShowing is called.
 */
package com.jd.heakthy.hncm.patient.ui.view.advertising

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean
import com.jd.heakthy.hncm.patient.utils.ImageLoader
import com.jd.healthy.smartmedical.common.AppRouter

class AdvertisingDialog(val bean: AdvertisingBean, mContext: Context) : Dialog(mContext, R.style.AdvertisingDialog), DialogInterface.OnDismissListener {

    init {
        window
        // Android requires window features to be requested before content is set, so this must run
        // before setupViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnDismissListener(this)
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.dialog_advertising)

        val dialogWindow = window
        if (dialogWindow != null) {
            // The size is set after the content, so the window fills the screen width and wraps
            // the image height.
            dialogWindow.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }

        // With a null imageUrl nothing is loaded, but the empty view still gets the click handler
        // below.
        bean.imageUrl?.let {
            ImageLoader.loadImage(findViewById(ResourceIds.ViewId.ivAdvertising), it)
        }

        findViewById<SimpleDraweeView>(ResourceIds.ViewId.ivAdvertising).setOnClickListener {
            // A null or blank target leaves the tap without effect and keeps the dialog open.
            if (!bean.targetUrl.isNullOrBlank()) {
                AppRouter.openWeb(bean.targetUrl)
                dismiss()
            }
        }


        findViewById<ImageView>(ResourceIds.ViewId.ivClose).setOnClickListener {
            dismiss()
        }
    }


    /**
     * Repeated calls while the dialog is visible do not show it again.
     */
    fun showIfNotShowing() {
        if (!isShowing)
            show()
    }

    override fun onDismiss(dialog: DialogInterface?) {
    }

}
