/*
 * Hosts a WebFragment in the webFl container and hands it the "web_url" extra as its url argument.
 * It reacts to the fragment's listener callbacks by updating the title bar text and a progress
 * bar. System back steps through the fragment's page history unless finishOnBack asks for an
 * immediate exit, while the title-bar back icon always finishes.
 */
package com.jd.healthy.smartmedical.web

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.tencent.smtt.sdk.WebView

/**
 * web页面activity
 */

open class WebActivity : BaseTitleActivity(), WebFragment.OnWebViewChangeListener {
    private lateinit var fragment: WebFragment
    /**
     * When true, the next system back press finishes at once, skipping page history, and clears
     * the flag.
     */
    var finishOnBack = false

    override fun getContentLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        val args = Bundle()
        args.putString(
            WebFragment.urlArgKey,
            intent.getStringExtra("web_url")
        )
        // fragment is lateinit and assigned only here, so onBackPressed depends on initView having
        // run first.
        fragment = WebFragment()
        fragment.arguments = args
        replaceFragment(fragment, R.id.webFl)
    }

    override fun initData() {
        builder
            .setLeftIcon(R.drawable.title_back).setLeftClickListener(
                View.OnClickListener {
                    finish()
                }
            ).setTitle("")
    }

    override fun isNavigationBarEnabled(): Boolean = true

    override fun onBackPressed() {
        if (finishOnBack) {
            finishOnBack = false
            finish()
        } else if (!fragment.canGoBack()) {
            finish()
        } else {
            fragment.getWebView().goBack()
        }
    }

    override fun onTitleReceived(view: WebView, title: String) {
        builder.setTitle(title)
    }

    override fun onProgressUpdated(newProgress: Int) {
        // At 100 the bar is hidden; any lower value makes it visible again and shows that value,
        // so 100 followed by 30 on a new load brings the bar back at 30.
        if (newProgress >= 100) {
            findViewById<ProgressBar>(R.id.webPb).visibility = View.GONE
        }else{
            if (findViewById<ProgressBar>(R.id.webPb).visibility == View.GONE) {
                findViewById<ProgressBar>(R.id.webPb).visibility = View.VISIBLE
            }
            findViewById<ProgressBar>(R.id.webPb).progress = newProgress
        }
    }

    override fun onPageStarted() {
        findViewById<ProgressBar>(R.id.webPb).visibility = View.VISIBLE
    }

    override fun onPageFinished() {
        findViewById<ProgressBar>(R.id.webPb).visibility = View.GONE
    }
}
