/*
 * Binds DoctorBean items into item_my_doctor rows showing avatar, name with title, department,
 * specialty, last message, its time and an unread badge. Tapping a row opens the chat page for
 * that patient–doctor pair and clears the row's unread count locally. It then rebinds the row and
 * posts a DoctorInfoEvent carrying the doctor's id on the default EventBus, so other subscribers
 * can react.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.bean.DoctorBean
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder
import com.jd.healthy.smartmedical.base.utils.setVisible
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.user.DoctorInfoEvent

import org.greenrobot.eventbus.EventBus

class DoctorAdapter(rv: RecyclerView) : BaseQuickAdapter<DoctorBean, BaseViewHolder>(rv, R.layout.item_my_doctor, ArrayList()) {

    override fun convert(holder: BaseViewHolder?, item: DoctorBean?, position: Int, isScrolling: Boolean) {
        bindDoctor(holder, item, position, isScrolling)
    }

    protected fun bindDoctor(holder: BaseViewHolder?, bean: DoctorBean?, position: Int, isScrolling: Boolean) {
        // With a null holder or bean nothing is bound, so a recycled row keeps whatever it showed
        // before.
        if (holder != null && bean != null) {
            val avatar = holder.getView<SimpleDraweeView>(R.id.ivDoctorAvatar)
            val tvName = holder.getView<TextView>(R.id.tvDoctorTitle)
            val tvDepartment = holder.getView<TextView>(R.id.tvDoctorDepartment)
            val tvDesc = holder.getView<TextView>(R.id.tvDoctorDesc)
            val tvTime = holder.getView<TextView>(R.id.tvDoctorTime)
            val tvMsg = holder.getView<TextView>(R.id.tvDoctorMsg)
            val tvMsgCount = holder.getView<TextView>(R.id.tvDoctorNewCount)


            avatar.setImageURI(bean.doctorPic)
            // The badge shows only for a positive count; zero or negative hides it.
            tvMsgCount.setVisible(bean.unreadCount > 0)
            // The shown count is capped at two digits: 150 shows "99+", 7 shows "7".
            tvMsgCount.text = if (bean.unreadCount > 99) "99+" else bean.unreadCount.toString()
            tvName.text = "${bean.doctorName} ${bean.docTitleName}"
            tvDepartment.text = bean.secondDepartmentName
            tvDesc.text = bean.goodAt

            val lastContext = bean.lastContext
            // The message line is hidden when the text is empty or only whitespace.
            tvMsg.setVisible(lastContext.isNotBlank())

            // Only the text before the first "prescriptionPay-" marker is kept. For example, "Paid
            // prescriptionPay-123" shows "Paid ", and text that starts with the marker shows as an
            // empty but visible line.
            val msgStr = if (lastContext.contains("prescriptionPay-")) lastContext.split("prescriptionPay-")[0] else lastContext
            tvMsg.text = msgStr
            tvTime.text = bean.lastDate

            // The click captures the bean and the position from this bind. Zeroing unreadCount
            // before notifyItemChanged makes the rebind hide the badge.
            val function: (View) -> Unit = {
                val path = String.format(
                    "/m/im/detail?patientId=%s&doctorId=%s",
                    bean.patientId,
                    bean.doctorId
                )
                AppRouter.openWeb(ApiConst.DOMAIN + path)
                bean.unreadCount = 0
                notifyItemChanged(position)
                EventBus.getDefault().post(DoctorInfoEvent(bean.doctorId))
            }
            holder.itemView.setOnClickListener(function)
        }
    }

}
