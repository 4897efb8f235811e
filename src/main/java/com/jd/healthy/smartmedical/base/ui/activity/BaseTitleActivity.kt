/*
 * Places a subclass's content layout under a shared title bar, then hands control to the subclass
 * hooks. The Bundle overload of initData inflates getContentLayoutId() into baseActivityContent,
 * moves the title bar down by the status bar height, and then calls initView() before initData(),
 * so views exist before data setup starts. getCachedView remembers findViewById results by id.
 */
package com.jd.healthy.smartmedical.base.ui.activity

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import com.jd.healthy.smartmedical.base.R
import com.jd.healthy.smartmedical.base.utils.StatusBarUtils
import com.jd.healthy.smartmedical.base.utils.TitleBar
import kotlinx.android.synthetic.main.base_title_activity.*

abstract class BaseTitleActivity : BaseActivity() {

    private val cachedViews = SparseArray<View>()

    val builder by lazy {
        TitleBar(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        baseActivityContent.addView(
            layoutInflater.inflate(
                getContentLayoutId(),
                baseActivityContent, false
            )
        )
        // The top margin equals the status bar height, so the title bar starts below the status
        // bar area.
        var layoutParams = rl_titlebar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        rl_titlebar.layoutParams = layoutParams
        initView()
        initData()
    }

    override fun getLayoutId(): Int = R.layout.base_title_activity

    abstract fun getContentLayoutId(): Int

    abstract fun initView()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T {
        // The first call for an id runs findViewById and stores the result; later calls return the
        // stored view. The cast to T is unchecked, so asking for the wrong view type fails where
        // the caller uses the result.
        return (cachedViews.get(id) ?: findViewById<View>(id).also { cachedViews.put(id, it) }) as T
    }

    abstract fun initData()
}
