/*
 * Lists the logged-in patient's doctors in pages of ten from MainRepository.getDoctorList. The
 * base list fragment calls loadData, and results come back through onFirstPageLoaded or
 * onMorePageLoaded. When the user is logged out, a login prompt replaces the list.
 * updateLoginState applies that choice again each time the page becomes visible and on every
 * LoginStatusEvent.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jd.heakthy.hncm.patient.App
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.DoctorBean
import com.jd.healthy.smartmedical.base.ui.fragment.BaseListFragment
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.utils.Colors
import com.jd.healthy.smartmedical.base.utils.DensityUtils
import com.jd.healthy.smartmedical.base.utils.ViewStyleUtils
import com.jd.healthy.smartmedical.base.utils.hide
import com.jd.healthy.smartmedical.base.utils.setVisible
import com.jd.healthy.smartmedical.base.utils.show
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.model.LoginStatusEvent
import kotlinx.android.synthetic.main.fragment_my_doctor.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class FragmentMyDoctor : BaseListFragment<DoctorBean>() {

    @Inject
    @JvmField
    var repository: MainRepository? = null

    init {
        // Runs at construction, so repository is filled before loadData dereferences it with !!.
        DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
    }

    override fun initViews() {
        super.initViews()
        tvDoctorLogin.setOnClickListener(LoginClickListener)
        // Initial prompt state; updateLoginState keeps it in step later.
        llLogin.setVisible(!UserManager.isLoggedIn())
    }

    override fun isAutoRefresh(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return DoctorAdapter(recyclerview)
    }

    override fun loadData(page: Int, pageSize: Int) {
        addDisposable(repository!!
            .getDoctorList(page, pageSize)
            .subscribe({
                // Page 1 replaces the rows and later pages append. The white rounded background is
                // set only when page 1 has items, so a null or empty result leaves the empty view
                // without the card behind it.
                if (page == 1) {
                    if (it.list.isNullOrEmpty()) {
                        recyclerview.background = null
                    } else {
                        recyclerview.setBackgroundResource(R.drawable.shape_white_corner_4dp)
                    }
                    onFirstPageLoaded(it.list)
                } else {
                    onMorePageLoaded(it.list)
                }
                // When hasNextPage is false, as on the last page, load-more is ended so no further
                // page is requested.
                if (!it.hasNextPage) {
                    adapter.loadMoreEnd()
                }
            }, {
                // Errors are routed by page in the same way as successes, which keeps first-load
                // and append failures apart.
                if (page == 1) onFirstPageError() else onMorePageError()
            }))
    }

    override fun createEmptyView(): View {
        val view = TextView(activity)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ViewStyleUtils.setTopDrawable(view, R.drawable.img_empty_for_my_doctor)
        view.setText(R.string.u_have_not_consult_online)
        view.textSize = 15f
        // The 90dp top padding pushes the image and text down, and 25dp separates the top image
        // from the message.
        view.setPadding(view.paddingLeft, DensityUtils.dp2px(90), view.paddingRight, view.paddingBottom)
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.setTextColor(Colors.color(R.color._7d))
        view.compoundDrawablePadding = DensityUtils.dp2px(25)
        return view
    }

    override fun onVisible() {
        super.onVisible()
        updateLoginState()
        // The app-wide badge is refreshed each time this page is shown.
        App.instance.refreshBadge()
    }

    private fun updateLoginState() {
        // Skips when no view exists yet, since the synthetic view lookups below need one.
        view ?: return
        if (UserManager.isLoggedIn()) {
            llLogin.hide()
            // Old rows are cleared before autoRefresh, so each visible, logged-in pass reloads
            // without stale data.
            adapter.clearData()
            refreshLayout.autoRefresh()
        } else {
            llLogin.show()
        }
    }

    /**
     * Main thread, because updateLoginState changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(ev: LoginStatusEvent) {
        updateLoginState()
    }

    override fun getPageSize(): Int {
        return 10
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Shared with the dynamic and follow fragments; supplies llLogin, tvDoctorLogin, recyclerview
     * and refreshLayout.
     */
    override fun getLayoutId() = R.layout.fragment_my_doctor
}
