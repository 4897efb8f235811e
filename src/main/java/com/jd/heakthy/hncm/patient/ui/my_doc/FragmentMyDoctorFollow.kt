/*
 * Lists the doctors a logged-in patient follows, ten per page from
 * MainRepository.getPatientAttentiveList; logged-out users see a login prompt instead. The base
 * list fragment drives loadData by page number and takes results through onFirstPageLoaded or
 * onMorePageLoaded. Becoming visible to the user and each LoginStatusEvent both run
 * updateLoginState, which either hides the prompt and reloads or shows the prompt.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.FollowDoctorListBean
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

class FragmentMyDoctorFollow : BaseListFragment<FollowDoctorListBean.HotDoctor>() {

    @Inject
    @JvmField
    var repository: MainRepository? = null

    init {
        // Builds the component and injects at construction, so repository is set before loadData
        // uses it with !!.
        DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
    }

    override fun initViews() {
        super.initViews()
        tvDoctorLogin.setOnClickListener(LoginClickListener)
        // The prompt is shown only when the user is logged out at view creation.
        llLogin.setVisible(!UserManager.isLoggedIn())
    }

    override fun isAutoRefresh(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return DoctorFollowAdapter(recyclerview)
    }

    override fun loadData(page: Int, pageSize: Int) {
        addDisposable(repository!!
            .getPatientAttentiveList(page, pageSize)
            .subscribe({
                // On the first page the background shape is set only when there are followed
                // doctors; for example, zero results leave recyclerview bare behind the empty
                // view. Then the rows are replaced. Other pages append.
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
            }, {
                // A failed page 1 and a failed later page are reported through different hooks.
                if (page == 1) onFirstPageError() else onMorePageError()
            }))
    }

    override fun createEmptyView(): View {
        val view = TextView(activity)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ViewStyleUtils.setTopDrawable(view, R.drawable.img_empty_for_follow_doctor)
        view.setText(R.string.u_have_not_follow_doc)
        view.textSize = 15f
        // The image and message start 90dp from the top, with 25dp between them.
        view.setPadding(view.paddingLeft, DensityUtils.dp2px(90), view.paddingRight, view.paddingBottom)
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.setTextColor(Colors.color(R.color._7d))
        view.compoundDrawablePadding = DensityUtils.dp2px(25)
        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Re-checks login whenever this fragment becomes visible, catching changes made while it
        // was hidden.
        if (isVisibleToUser) {
            updateLoginState()
        }
    }

    private fun updateLoginState() {
        // No view yet means nothing to update, since the synthetic lookups below need one.
        view ?: return
        if (UserManager.isLoggedIn()) {
            llLogin.hide()
            // Rows are dropped before autoRefresh so the reload never shows stale follows.
            adapter.clearData()
            refreshLayout.autoRefresh()
        } else {
            llLogin.show()
        }
    }

    /**
     * Main-thread delivery, as the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(ev: LoginStatusEvent) {
        updateLoginState()
    }

    override fun getPageSize(): Int {
        // Ten rows per page request.
        return 10
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.fragment_my_doctor
}
