/*
 * Click handler that opens a doctor's detail page by appending the HotDoctor's doctorId to the API
 * domain's doctor-detail path and passing it to AppRouter.openWeb.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.View

import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.bean.FollowDoctorListBean.HotDoctor
import com.jd.healthy.smartmedical.common.AppRouter

/**
 * 医生详情
 */
internal class DoctorClickListener(private val doctor: HotDoctor) : View.OnClickListener {
    override fun onClick(v: View?) {
        //医生详情(/m/doctor/detail/{id})
        AppRouter.openWeb(ApiConst.DOMAIN + "/m/doctor/detail/"+doctor.doctorId)
    }

}
