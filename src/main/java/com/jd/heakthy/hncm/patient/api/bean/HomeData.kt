/*
 * Groups separately nullable section beans, each null until assigned; activity info is held inside
 * a DataNullResponse wrapper.
 */
package com.jd.heakthy.hncm.patient.api.bean

import com.jd.heakthy.hncm.patient.api.DataNullResponse

class HomeData {

    var home: HomeBean? = null
   var floorResoureBean: FloorResoureBean? = null
  var notice: NoticeListBean? = null
    var doctorList: HotDoctorListBean? = null
   var articleList: HotArticleListBean? = null
   var videoList: DoctorVideoListBean? = null
    var activityInfo: DataNullResponse<ActivityInfoBean>? = null


}
