/*
 * Click handler that opens an article's patient-education detail page by appending the article's
 * toolId to the API domain path and passing the URL to AppRouter.openWeb.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.View

import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.bean.DoctorDynamicListBean.Article
import com.jd.healthy.smartmedical.common.AppRouter

internal class ArticleClickListener(private val article: Article) : View.OnClickListener {
    override fun onClick(view: View?) {
        //文章详情链接(/m/patientEducation/detail/{id})
        AppRouter.openWeb(ApiConst.DOMAIN + "/m/patientEducation/detail/"+article.toolId)
    }

}
