/*
 * Mutable holder of one activity's fields; every property is non-null and starts at zero or an
 * empty string.
 */
package com.jd.heakthy.hncm.patient.api.bean

class ActivityInfoBean{

    var activityId: Long = 0
    var activityName: String = ""
    var activityType: String = ""
    var activityNameUrl: String = ""
    var activityStatus: Int = 0
    var activityNameAbbr: String = ""
    var iconUrl: String = ""
    var secondName: String = ""
    var desc: String = ""
    var appPageUrl: String = ""
    var wechatPageUrl: String = ""

}
