/*
 * Hosts four tab fragments in a pager with pagerSwipeEnabled set to false, so tab clicks and the
 * intent extra switch pages. Both a fresh start and a new intent read the tab index extra and pass
 * it to selectTab, which also repaints every tab. On each resume, HomePresenter loads unread
 * counts from MainRepository and shows them on the doctor and message badges. The badges are
 * hidden when the user is logged out or the load fails.
 */
package com.jd.heakthy.hncm.patient.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.UnreadMsgResponse
import com.jd.heakthy.hncm.patient.ui.home.HomeFragment
import com.jd.heakthy.hncm.patient.ui.home.MainStatePagerAdapter
import com.jd.heakthy.hncm.patient.ui.mine.MineFragment
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorNew
import com.jd.heakthy.hncm.patient.ui.view.NestableViewPager
import com.jd.healthy.smartmedical.base.ui.activity.BaseActivity
import com.jd.healthy.smartmedical.base.utils.Colors
import com.jd.healthy.smartmedical.base.utils.setVisible
import com.jd.healthy.smartmedical.common.CommonConst
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.UserManager
import javax.inject.Inject

/**
 * 主页：首页、我的医生、消息、我的 四个标签页
 */
@Route(path = "/home/home")
class HomeActivity : BaseActivity() {

    private lateinit var viewPager: NestableViewPager
    private lateinit var tabs: List<TextView>
    /**
     * Created as a property initialiser during construction, before onCreate. Its init block runs
     * the Dagger injection at that time.
     */
    private val presenter = HomePresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initData(savedInstanceState: Bundle?) {
        viewPager = findViewById(R.id.viewPager)
        viewPager.pagerSwipeEnabled = false
        // The order of these ids sets the tab index: 0 home, 1 doctor, 2 message, 3 mine. It must
        // match the order in which the fragments are added below.
        tabs = listOf(R.id.tab_home, R.id.tab_doctor, R.id.tab_message, R.id.tab_mine).map { findViewById<TextView>(it) }
        val adapter = MainStatePagerAdapter(supportFragmentManager)
        // Each page title is taken from its tab's text, so renaming a tab also renames its page
        // title.
        adapter.addFragment(HomeFragment(), tabs[0].text.toString())
        adapter.addFragment(FragmentMyDoctorNew(), tabs[1].text.toString())
        adapter.addFragment(MessageFragment(), tabs[2].text.toString())
        adapter.addFragment(MineFragment(), tabs[3].text.toString())
        viewPager.adapter = adapter
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        // An out-of-range index leaves the pager on its current page and only repaints the tabs.
        selectTab(intent.getIntExtra(CommonConst.MAIN_TAB_SWITCH_INDEX, CommonConst.MAIN_DEFAULT_TAB_INDEX))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest launch, so later reads see this
        // intent.
        setIntent(intent)
        selectTab(intent.getIntExtra(CommonConst.MAIN_TAB_SWITCH_INDEX, CommonConst.MAIN_DEFAULT_TAB_INDEX))
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so the badges catch up after the user returns from another
        // screen.
        presenter.refreshUnreadCount()
    }

    /**
     * -1（默认）停留在当前标签页
     */
    private fun selectTab(index: Int) {
        // Jumps without a smooth scroll. For example, index 2 goes straight to the message page.
        if (index in tabs.indices) {
            viewPager.setCurrentItem(index, false)
        }
        // Selection follows the pager's current item, not the requested index, so the tabs still
        // match the visible page after an ignored index.
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == viewPager.currentItem
            tab.setTextColor(if (tab.isSelected) Colors.color(R.color.colorPrimary) else Colors._999)
        }
    }

    private fun showUnreadCount(unread: UnreadMsgResponse?) {
        findViewById<TextView>(R.id.tvBadgeDoctor).apply {
            // A null reply hides the badge because the count falls back to 0. Only counts above 0
            // show the badge.
            text = unread?.myDoc.toString()
            setVisible((unread?.myDoc ?: 0) > 0)
        }
        findViewById<TextView>(R.id.tvBadgeMessage).apply {
            text = unread?.msgCenter.toString()
            setVisible((unread?.msgCenter ?: 0) > 0)
        }
    }

    /**
     * 标签页上的未读数（我的医生、消息）
     */
    class HomePresenter(private val activity: HomeActivity) {

        /**
         * Filled by the Dagger inject call in init. While it is null, refreshUnreadCount changes
         * nothing for logged-in users.
         */
        @Inject
        @JvmField
        var repository: MainRepository? = null

        init {
            DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
        }

        fun refreshUnreadCount() {
            // A logged-out user gets both badges hidden without a request.
            if (!UserManager.isLoggedIn()) {
                activity.showUnreadCount(null)
                return
            }
            // An error hides the badges, as in the logged-out case. The subscription is passed to
            // the activity's addDisposable.
            repository?.refreshUnreadCount()?.subscribe({ activity.showUnreadCount(it) }, { activity.showUnreadCount(null) })
                    ?.let { activity.addDisposable(it) }
        }
    }
}
