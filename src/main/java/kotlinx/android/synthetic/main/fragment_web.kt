/*
 * A View extension that finds its child web view by id on each read.
 */
package kotlinx.android.synthetic.main.fragment_web.view

import android.view.View
import com.jd.healthy.smartmedical.web.R
import com.tencent.smtt.sdk.WebView

val View.webview: WebView get() = findViewById<WebView>(R.id.webview)!!
