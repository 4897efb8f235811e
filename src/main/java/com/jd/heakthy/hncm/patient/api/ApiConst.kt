/*
 * Keeps the server base addresses and the relative API paths the patient app requests, grouped
 * into the Router, Api and Hw objects. The base addresses start with built-in defaults. When the
 * object is first initialized and the build flavor is productHttps, the init block replaces
 * ServerHost, DOMAIN, boostGame, GRAY_SV and MINIPROGRAM_TYPE with values saved in the settings
 * store. That happens once per process, so a later change to those preferences only takes effect
 * after a restart or a direct reassignment of the fields.
 */
package com.jd.heakthy.hncm.patient.api

import android.text.TextUtils
import com.jd.healthy.smartmedical.base.utils.PreferenceStore

object ApiConst {

    @JvmField var ServerHost = "https://api.health-portal.example"

    @JvmField var DOMAIN = "https://web.health-portal.example"

    var boostGame = "https://boost.health-portal.example"

    var HwServerHost = "https://ivs.cn-north-4.myhuaweicloud.com"

    /**
     * This default matches the fallback string in the init block. If one is changed without the
     * other, productHttps builds with no saved value get a different version than other flavors.
     */
    @JvmField var GRAY_SV = "v2022042601"


    var MINIPROGRAM_TYPE = 0
    /**
     * These are relative paths only; none carries a host.
     */
    object Router{

        const val bannerList = "/p/platform/banner/list/v3"


        const val versionCheck = "/p/app/version/checkAppVersion"

        const val clearH5 = "/p/app/version/getH5UpdateTime"

        const val activityInfo = "/p/activity/getActivityInfo"
        // 人脸识别token
        const val faceToken = "/p/basedata/patient/face/token"
        // 人脸信息检测
        const val faceResult = "/p/basedata/patient/face/result"
        // 华为人脸token
        const val p_basedata_patient_hwFaceToken ="/p/basedata/patient/hwFaceToken"
        // 华为人脸比对
        const val p_basedata_patient_hwFaceResult ="/p/basedata/patient/hwFaceResult"
        // 易盾人脸sdk核验结果
        const val p_basedata_patient_verifyFaceToken ="/p/basedata/patient/getYidunFaceVerifyResultSdk"
       
        const val educationPatientList = "/p/education/doctorDynamicsList"

        const val headlinesEducationPation = "/p/education/getHeadlinesEducationPatient"

        const val updateNickName = "/p/user/updateNickName"
        
        //绑定CID
        const val p_user_bindCid = "/p/user/bindCid"

        // 查询角标数
        const val getNewBadgeNum = "/p/diag/push/getNewBadgeNum"
        
        //问诊列表
        const val doctorList = "/p/diag/diagDoctorList"

        //AI问诊提示提示语
        const val getAITip = "/p/resource/value"

        // 患者关注列表
        const val getPatientAttentiveList = "/p/basedata/patient/getPatientAttentiveList"

        //获取我的AI问诊
        const val getMyAiInquiry = "/p/diag/push/getNewBadgeNum"

        // 公告列表
        const val getNoticeList = "/p/survey/article/patient/notification/list"

        // 清除对应角标
        const val clearBadge = "/p/diag/push/clearBadge"

        // 获取医生视频列表
        const val getDoctorVideoList = "/p/survey/article/doctor/video/list"

        // 获取热门文章列表
        const val getHotArticleList = "/p/survey/article/hot/list"

        // 获取热门医生列表
        const val getHotDoctorList = "/p/basedata/doctor/selectHotDoctorList"

        //get未读消息数量
        const val refreshUnread = "/p/message/center/queryMsgNum"

        //消息中心列表
        const val msgGroup = "/p/message/center/group"
        //获取用户是否有购药资格
        const val p_inspect_apply_checkHasInspectApply = "/p/inspect/apply/checkHasInspectApply"

        //检查入口开关
        const val p_inspect_order_inspectEntranceSwitch="/p/inspect/order/inspectEntranceSwitch"

        //快速购药页面数据
        const val quickPurchaseOfMedicine="/p/grab/order/quickPurchaseOfMedicine"
        //页面资源配置详情
        const val pageResourceConfigDetail="/p/page/resource/config/pageResourceConfigDetail"

        const val getAdvertisingList = "/p/platform/popup/list"
    }
    object Api {
        const val refreshToken = "/p/user/refreshToken"
    }
    object Hw {
        const val ivs_standard = "/v2.0/ivs-standard"
    }
    /**
     * This block runs after the property initializers above, so in productHttps builds the saved
     * values overwrite the defaults. HwServerHost is never read from settings.
     */
    init {
        //构建环境为productHttps时，从设置中读取地址
        if (TextUtils.equals(com.jd.heakthy.hncm.patient.BuildConfig.FLAVOR, "productHttps")) {
            val sp = PreferenceStore.forSetting()
            ServerHost = sp.getStringWithDefault(
                PreferenceStore.apiKey,
                "https://api.health-portal.example"
            )

            DOMAIN =sp.getStringWithDefault(
                PreferenceStore.domainKey,
                "https://web.health-portal.example"
            )

            boostGame =sp.getStringWithDefault(
                PreferenceStore.gameKey,
                "https://boost.health-portal.example"
            )

            GRAY_SV =sp.getStringWithDefault(
                PreferenceStore.grayKey,
                "v2022042601"
            )

            MINIPROGRAM_TYPE = sp.getInt(PreferenceStore.wxMinKey, 0)
        }
    }
}
