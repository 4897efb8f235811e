/*
 * Builds a "mine" screen as a RecyclerView list made of a header followed by action rows, where
 * each row's click calls a matching presenter method. initViews installs the adapter and then
 * calls refreshData, which clears the list and rebuilds it from scratch. EventBus subscriptions
 * rebuild the list when the login status changes or the account is cancelled, and redraw only the
 * header when a Constants event arrives. Logout goes through a confirmation dialog to the
 * presenter's logout, and the presenter reports the outcome back through onLogoutFinish.
 */
package com.jd.heakthy.hncm.patient.ui.mine

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.callback.ActionItem
import com.jd.healthy.smartmedical.base.mvp.BaseMvpFragment
import com.jd.healthy.smartmedical.base.ui.recyclerview.entity.MultiItemEntity
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.common.dialog.CommonDialog
import com.jd.healthy.smartmedical.common.user.Constants
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.model.CancelAccountEvent
import com.jd.healthy.smartmedical.login_by_account.model.LoginStatusEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseMvpFragment<MineContractor.Presenter, MineContractor.View>(), MineContractor.View {
    /**
     * On success the list is rebuilt, and the rebuild checks UserManager.isLoggedIn() again to
     * decide whether the exit row is shown. On failure the current list stays as it is and only a
     * toast appears.
     */
    override fun onLogoutFinish(isSuccess: Boolean, msg: String?) {
        if (isSuccess) {
            refreshData()
        } else {
            ToastUtil.showResource(R.string.exit_login_fail)
        }
    }

    override fun generatePresenter(): MineContractor.Presenter = MineContractor.Presenter(this)

    override fun initViews() {
        requireView().findViewById<RecyclerView>(ResourceIds.ViewId.rvMine).run {
            layoutManager = LinearLayoutManager(activity)
            // The adapter has to exist before refreshData runs below. Otherwise the null-safe
            // calls there skip both clearing and adding, and the list stays empty.
            mineAdapter = MineAdapter(this, mutableListOf())
            adapter = mineAdapter
        }

        refreshData()

        requireView().findViewById<FrameLayout>(ResourceIds.ViewId.flMineTitle).run {
            // An alpha of 0 (range 0–255) makes the title bar background fully transparent at
            // first.
            background.alpha = 0
        }
    }


    /**
     * 用户信息发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChnage(event: LoginStatusEvent) {
        // MAIN thread mode delivers this on the UI thread, which the adapter changes inside
        // refreshData need.
        this.refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelAccount(event: CancelAccountEvent) {
        this.refreshData()
        ToastUtil.show("账号注销成功")
    }


    /**
     * Clearing first stops each rebuild from appending duplicate rows. Top, Middle and Bottom
     * entries form a visual group, while Single entries stand alone. The list has 14 entries: the
     * header, 1 member row, 8 rows in the second batch and 4 in the third. It grows to 15 when the
     * user is logged in.
     */
    private fun refreshData() {
        mineAdapter?.clearData()

        val data = mutableListOf<MultiItemEntity>(MineAdapter.MineHeaderEntity())
        data.addAll(mutableListOf<MultiItemEntity>(
            MineAdapter.SettingEntitySingle(ActionItem(R.string.member_management, R.drawable.img_mine_member) {
                // Each row's click goes through hostPresenter?, so the click does nothing while no
                // presenter is attached.
                hostPresenter?.gotoMemberManagement()
            })
        ))

        data.addAll(mutableListOf<MultiItemEntity>(
            MineAdapter.SettingEntitySectionTop(ActionItem(R.string.my_interrogation, R.drawable.img_mine_interrogation) {
                hostPresenter?.gotoMyInterrogation()
            }),
            MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.my_prescription, R.drawable.img_mine_prescription) {
                hostPresenter?.gotoMyPrescriptions()
            }),
            MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.my_inspect, R.drawable.img_mine_inspect) {
                hostPresenter?.gotoMyInspect()
            }),
            MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.electronic_invoice, R.drawable.img_mine_electronic_invoice) {
                hostPresenter?.gotoElectronicInvoice()
            }),
            MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.my_medicine_order, R.drawable.img_mine_order) {
                hostPresenter?.gotoMyOrders()
            }),
            MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.plaster,R.drawable.img_mine_plaster){
                hostPresenter?.gotoPlaster()
            }),
            MineAdapter.SettingEntitySectionBottom(ActionItem(R.string.my_reservation, R.drawable.img_mine_reservation) {
                hostPresenter?.gotoMyReservation()
            }),
            MineAdapter.SettingEntitySingle(ActionItem(R.string.my_coupon, R.drawable.img_mine_coupon) {
                hostPresenter?.gotoMyCoupon()
            })
        ))

        data.addAll(mutableListOf<MultiItemEntity>(
            MineAdapter.SettingEntitySectionTop(ActionItem(R.string.about, R.drawable.img_mine_about) {
                hostPresenter?.gotoAbout()
            }), MineAdapter.SettingEntitySectionMiddle(ActionItem(R.string.setting, R.drawable.img_ming_setting) {
                hostPresenter?.gotoSetting()
            }),
            MineAdapter.SettingEntitySectionBottom(ActionItem(R.string.user_feedback, R.drawable.img_mine_feedback) {
                hostPresenter?.gotoMyFeedBack()
            }), MineAdapter.SettingEntitySingle(ActionItem(R.string.user_address, R.drawable.img_mine_address) {
                hostPresenter?.gotoAddressManagement()
            }))
        )



        // Login state is read only at build time, so the exit row appears or disappears only on
        // the next refreshData.
        if (UserManager.isLoggedIn()) {
            data.add(MineAdapter.SettingEntitySingle(ActionItem(R.string.exit_login, R.drawable.img_mine_exit) { showLogoutDialog() }))
        }

        mineAdapter?.addData(data)
    }

    private fun showLogoutDialog() {
        // When context() is null, no dialog is shown and nothing happens.
        context()?.run {
            // Only the positive button triggers logout, and its result comes back through
            // onLogoutFinish.
            CommonDialog(this).setTitleResource(R.string.r_u_sure_exit_current_accoutn).setMessageResource(R.string.exit_hint).setPositiveButton(R.string.ok,
                View.OnClickListener { hostPresenter?.logout() }).setNegativeButton(R.string.cancel, null).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(constants: Constants) {
        if (UserManager.isLoggedIn()) {
            // This redraws position 0, which is always the header because refreshData places
            // MineHeaderEntity first. Nothing is redrawn while the user is logged out.
            mineAdapter?.notifyItemChanged(0)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun useEventBus(): Boolean = true

    /**
     * This stays null until initViews assigns it, so every use goes through a null-safe call.
     */
    private var mineAdapter: MineAdapter? = null
}
