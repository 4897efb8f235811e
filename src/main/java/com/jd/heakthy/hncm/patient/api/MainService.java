/*
 * Declares the Retrofit HTTP endpoints behind MainRepository. Each method maps to one GET or POST
 * path and returns an RxJava Observable of the raw server envelope. Most return BaseResponse<T>,
 * which MainRepository unwraps with transformBaseResponse or transformDataNullResponse.
 * getFaceResult, updateNickName and bindCid return BaseNoDataResponse because their replies carry
 * no payload. Parameters travel either as @Query values or as an @Body object, which is a prebuilt
 * RequestBody or a Map left to the converter. Every path starts with a slash, so Retrofit resolves
 * it against the host root of the base URL and ignores any path segment the base URL has.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.heakthy.hncm.patient.api.bean.ActivityInfoBean;
import com.jd.heakthy.hncm.patient.api.bean.CheckHasInspectResp;
import com.jd.heakthy.hncm.patient.api.bean.CheckVersionResult;
import com.jd.heakthy.hncm.patient.api.bean.DoctorDynamicListBean;
import com.jd.heakthy.hncm.patient.api.bean.DoctorListBean;
import com.jd.heakthy.hncm.patient.api.bean.DoctorVideoListBean;
import com.jd.heakthy.hncm.patient.api.bean.FaceRecognizeTokenResponse;
import com.jd.heakthy.hncm.patient.api.bean.FloorResoureBean;
import com.jd.heakthy.hncm.patient.api.bean.FollowDoctorListBean;
import com.jd.heakthy.hncm.patient.api.bean.HeadlinesBean;
import com.jd.heakthy.hncm.patient.api.bean.HomeBean;
import com.jd.heakthy.hncm.patient.api.bean.HotArticleListBean;
import com.jd.heakthy.hncm.patient.api.bean.HotDoctorListBean;
import com.jd.heakthy.hncm.patient.api.bean.HwFaceTokenResp;
import com.jd.heakthy.hncm.patient.api.bean.MessageBean;
import com.jd.heakthy.hncm.patient.api.bean.NoticeListBean;
import com.jd.heakthy.hncm.patient.api.bean.UnreadMsgResponse;
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface; each method only describes a request, and
 * renaming a query or body key here changes what the server receives.
 */
public interface MainService {

    /**
     * All three values become URL query parameters; called from getHomeInfo this yields
     * ?terminalType=10&friendhelp=1&version=<versionName>.
     */
    @GET("/p/platform/banner/list/v3")
    Observable<BaseResponse<HomeBean>> getHomePageInfo(@Query("terminalType") int terminalType, @Query("friendhelp") int friendhelp,@Query("version") String version);

    /**
     * The Java parameter is named version but goes out as the newVersion query parameter.
     */
    @GET("/p/page/resource/config/pageResourceConfigDetail")
    Observable<BaseResponse<FloorResoureBean>> getResourceConfig(@Query("tenantId") String tenantId, @Query("terminal") int terminal,@Query("newVersion") String version);

    /**
     * Page values reach the server exactly as they were passed to MainRepository.getDoctorList.
     */
    @GET("/p/diag/diagDoctorList")
    Observable<BaseResponse<DoctorListBean>> getDoctorList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * The ID card number and real name are query parameters on a GET, so they appear in the
     * request URL.
     */
    @GET("/p/basedata/patient/face/token")
    Observable<BaseResponse<FaceRecognizeTokenResponse>> getFaceToken(@Query("idCardNo") String idCardNo, @Query("realName") String realName);

    /**
     * A POST that sends no body at all.
     */
    @POST("/p/message/center/group")
    Observable<BaseResponse<List<MessageBean>>> getMessageGroup();

    /**
     * Parameter order is accessToken, idNumber, realName, which
     * MainRepository.getFaceRecognizeResult follows when it calls this.
     */
    @GET("/p/basedata/patient/face/result")
    Observable<BaseNoDataResponse> getFaceResult(@Query("accessToken") String accessToken, @Query("idNumber") String idNumber, @Query("realName") String realName);

    /**
     * Takes a ready-made RequestBody, so the caller fixes the JSON text and its media type instead
     * of a converter.
     */
    @POST("/p/app/version/checkAppVersion")
    Observable<BaseResponse<CheckVersionResult>> checkAppVersion(@Body RequestBody request);


    /**
     * 清除缓存H5
     */
    @POST("/p/app/version/getH5UpdateTime")
    Observable<BaseResponse<String>> clearH5();

    /**
     * Same prebuilt-body pattern as checkAppVersion; the reply is a bare envelope with no data to
     * unwrap.
     */
    @POST("/p/user/updateNickName")
    Observable<BaseNoDataResponse> updateNickName(@Body RequestBody request);


    /**
     * ----------------------------------------------------------------
     * 消息中心
     * ----------------------------------------------------------------
     */
    @GET("/p/message/center/queryMsgNum")
    Observable<BaseResponse<UnreadMsgResponse>> refreshUnreadCount();


    /**
     * 头条列表
     */
    @GET("/p/education/getHeadlinesEducationPatient")
    Observable<BaseResponse<HeadlinesBean>> headlinesEducationPation();

    /**
     * 热门医生列表
     */
    @GET("/p/basedata/doctor/selectHotDoctorList")
    Observable<BaseResponse<HotDoctorListBean>> getHotDoctorList();

    /**
     * 热门文章列表
     */
    @POST("/p/survey/article/hot/list")
    Observable<BaseResponse<HotArticleListBean>> getHotArticleList(@Body Map<String, Object> bodyMap);

    /**
     * 医生视频列表
     */
    @POST("/p/survey/article/doctor/video/list")
    Observable<BaseResponse<DoctorVideoListBean>> getDoctorVideoList(@Body Map<String, Object> bodyMap);

    /**
     * 获取通知列表
     */
    @POST("/p/survey/article/patient/notification/list")
    Observable<BaseResponse<NoticeListBean>> getNoticeList(@Body Map<String, Object> bodyMap);

    /**
     * clearBadge
     */
    @POST("/p/diag/push/clearBadge")
    Observable<BaseResponse<Boolean>> clearBadge();

    /**
     * 获取活动卡片
     */
    @POST("/p/activity/getActivityInfo")
    Observable<BaseResponse<ActivityInfoBean>> queryActivityInfo();


    /**
     * 快速购买
     */
    @POST("/p/grab/order/quickPurchaseOfMedicine")
    Observable<BaseResponse<Boolean>> quickPurchaseOfMedicine();

    /**
     * 关注医生列表
     */
    @GET("/p/basedata/patient/getPatientAttentiveList")
    Observable<BaseResponse<FollowDoctorListBean>> getPatientAttentiveList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 医生动态列表
     */
    @POST("/p/education/doctorDynamicsList")
    Observable<BaseResponse<DoctorDynamicListBean>> educationPatientList(@Body Map<String, Object> bodyMap);

    /**
     * 检验入口开关
     */
    @GET("/p/inspect/order/inspectEntranceSwitch")
    Observable<BaseResponse<Boolean>> getInspectEntranceSwitch();

    /**
     * 是否有检验
     */
    @POST("/p/inspect/apply/checkHasInspectApply")
    Observable<BaseResponse<CheckHasInspectResp>> checkHasInspect(@Body Map<String, Object> bodyMap);

    /**
     * 上传cid
     * @param bodyMap cid
     */
    @POST("/p/user/bindCid")
    Observable<BaseNoDataResponse> bindCid(@Body Map<String, Object> bodyMap);

    /**
     * 获取HW face token
     */
    @POST("/p/basedata/patient/hwFaceToken")
    Observable<BaseResponse<HwFaceTokenResp>> hwFaceToken();

    /**
     * 校验face token
     */
    @POST("/p/basedata/patient/getYidunFaceVerifyResultSdk")
    Observable<BaseResponse<Boolean>> verifyFaceToken(@Body Map<String, Object> bodyMap);



    /**
     * 最新消息角标
     */
    @POST("/p/diag/push/getNewBadgeNum")
    Observable<BaseResponse<Integer>> getNewBadgeNum();

    /**
     * 查询ai问诊记录
     */
    @POST("/p/diag/push/getNewBadgeNum")
    Observable<BaseResponse<Integer>> getMyAiInquiryRecord();

    /**
     * 获取ai提示文案
     * @param bodyMap key:"AI_TRIAGE_TEXT"
     */
    @POST("/p/resource/value")
    Observable<BaseResponse<ArrayList<String>>> getAITip(@Body Map<String, Object> bodyMap);

    /**
     * 广告弹窗列表
     */
    @GET("/p/platform/popup/list")
    Observable<BaseResponse<List<AdvertisingBean>>> getAdvertisingList();
}
