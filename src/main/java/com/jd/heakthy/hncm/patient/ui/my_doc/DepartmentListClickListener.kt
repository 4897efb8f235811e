/*
 * Stateless singleton click handler that opens the department-list page under the API domain
 * through AppRouter.openWeb.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.View
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.healthy.smartmedical.common.AppRouter

internal object DepartmentListClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppRouter.openWeb(ApiConst.DOMAIN + "/m/department/departmentList") //跳转科室列表
    }

}
