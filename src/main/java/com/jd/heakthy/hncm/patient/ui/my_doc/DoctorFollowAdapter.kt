/*
 * Binds HotDoctor items into item_doctor_follow rows showing name, level and department,
 * specialty, positive-rating percentage, patient count and avatar. Tapping a row opens the
 * doctor's detail page through DoctorClickListener.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.bean.FollowDoctorListBean.HotDoctor
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder

class DoctorFollowAdapter(rv: RecyclerView) : BaseQuickAdapter<HotDoctor, BaseViewHolder>(rv, R.layout.item_doctor_follow, ArrayList()) {

    override fun convert(holder: BaseViewHolder?, item: HotDoctor?, position: Int, isScrolling: Boolean) {
        bindFollowDoctor(holder, item, position, isScrolling)
    }

    protected fun bindFollowDoctor(holder: BaseViewHolder?, doctor: HotDoctor?, position: Int, isScrolling: Boolean) {
        if (holder != null && doctor != null) {

            val tvTitle = holder.getView<TextView>(R.id.tvHotDoctorTitle)
            val avatar = holder.getView<SimpleDraweeView>(R.id.ivHotDoctorAvatar)
            val tvDesc = holder.getView<TextView>(R.id.tvHotDoctorGoodAt)
            val goodPercent = holder.getView<TextView>(R.id.tvHotDoctorGoodPercent)
            val patientCount = holder.getView<TextView>(R.id.tvHotDoctorPatientCount)

            tvTitle.text = "${doctor.doctorName} ${doctor.technicalLevelName} ${doctor.departmentName}"
            tvDesc.text = doctor.goodAt
            // positive is treated as a fraction and scaled to a one-decimal percentage, so 0.953
            // becomes "95.3".
            var good = String.format("%.1f", doctor.positive * 100)
            // A trailing ".0" is dropped: 0.95 gives "95.0", which becomes "95", and 1.0 gives
            // "100.0", which becomes "100".
            if (good.endsWith(".0")) {
                good = good.substring(0, good.indexOf(".0"))
            }
            goodPercent.text = "${good}%"
            // Shows the number of patients seen as "已接诊N人".
            patientCount.text = "已接诊${doctor.patientNumber}人"
            avatar.setImageURI(doctor.headPortrait)

            holder.itemView.setOnClickListener(DoctorClickListener(doctor))
        }
    }
}
