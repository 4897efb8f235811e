/*
 * Wraps MainService's Retrofit calls for the patient app's home page, messages, face verification,
 * doctor lists, articles and similar screens. Each call becomes an RxJava Observable that emits
 * only the useful payload. Every method either passes its arguments straight to the matching
 * service method or first builds a request body. That body is either a JSONObject turned into a
 * RequestBody or a HashMap that Retrofit serializes. The service Observable then goes through one
 * of the three ThisRepository transforms, which check the status code and apply the shared
 * schedulers. No request is made until the caller subscribes.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.heakthy.hncm.patient.App;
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
import com.jd.heakthy.hncm.patient.room.AppDatabase;
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo;
import com.jd.healthy.smartmedical.base.utils.JsonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Extends ThisRepository to get the status-checking transforms and the inherited createRequestBody
 * used by the JSON-body calls below.
 */
public class MainRepository extends ThisRepository {


    /**
     * Retrofit service supplied by the constructor; every network method here delegates to it, so
     * it has to be non-null before any of them is called.
     */
    MainService commonService;
    //db
    public AppDatabase mAppDatabase;
    public MainRepository(MainService apiService) {
        this.commonService = apiService;
        // Gets the database through App.instance, so the application object must already be set up
        // when a repository is built.
        mAppDatabase = AppDatabase.Companion.getDatabase(App.instance);
    }

    /**
    * 首页-获取首页轮播
    */
    public Observable<HomeBean> getHomeInfo(String versionName) {
        // Only the version comes from the caller; terminalType is sent as 10 and friendhelp as 1,
        // e.g. ?terminalType=10&friendhelp=1&version=<versionName>.
        return transformBaseResponse(commonService.getHomePageInfo(10, 1,versionName));
    }


    /**
     * 首页-获取服务列表资源数据
     */
    public Observable<FloorResoureBean> getResourceConfig(String  versionName){
        // tenantId is a fixed string and terminal is 1; versionName goes out as the newVersion
        // query parameter.
        return transformBaseResponse(commonService.getResourceConfig("00000000",1,versionName));
    }



    public Observable<DoctorListBean> getDoctorList(int page, int size){
        // page and size are forwarded unchanged as the pageNum and pageSize query parameters, with
        // no range check here.
        return transformBaseResponse(commonService.getDoctorList(page,size));
    }

    /**
     * 获取face token
     */
    public Observable<FaceRecognizeTokenResponse> getFaceRecognizeToken(String idCardNo, String realName) {
        // Sends the ID card number and real name as GET query parameters and emits the data field
        // of the reply.
        return transformBaseResponse(commonService.getFaceToken(idCardNo, realName));
    }

    public Observable<List<MessageBean>> getMessageGroup() {
        // POST with no body; the list in data is emitted as the server sent it, so an empty list
        // passes straight through.
        return transformBaseResponse(commonService.getMessageGroup());
    }

    /**
     * 获取face 人脸识别结果
     */
    public Observable<BaseNoDataResponse> getFaceRecognizeResult(String idNumber, String realName, String accessToken) {
        // The service declares accessToken first, so the arguments are reordered here; a
        // non-success code surfaces as a BusinessException and success emits the whole envelope.
        return transformNoDataResponse(commonService.getFaceResult(accessToken, idNumber, realName));

    }

    /**
     * Builds the body {"appId":303,"clientVersionCode":<app version code>}.
     */
    public Observable<CheckVersionResult> checkAppVersion() {
        // singleEntryJson creates the object and putJsonValue adds the second key to that same
        // instance, so both keys are present before serialization.
        JSONObject data = JsonUtils.singleEntryJson("appId", 303);
        JsonUtils.putJsonValue(data, "clientVersionCode", DeviceInfo.getVersionCode());
        // createRequestBody turns the JSON text into the RequestBody that the @Body parameter
        // expects.
        RequestBody request = createRequestBody(data.toString());
        return transformBaseResponse(commonService.checkAppVersion(request));
    }

    /**
     * 清除缓存H5
     */
    public Observable<String> clearH5() {
        // Posts with no body to the H5 update-time endpoint and emits the string the server
        // returns.
        return transformBaseResponse(commonService.clearH5());
    }

    public Observable<BaseNoDataResponse> updateNickName(String nickName) {
        // Body is {"newNickName": nickName}; the reply carries no payload, so only the status
        // check decides success.
        JSONObject data = JsonUtils.singleEntryJson("newNickName", nickName);
        return transformNoDataResponse(commonService.updateNickName(createRequestBody(data.toString())));
    }

    /**
     * 刷新消息
     */
    public Observable<UnreadMsgResponse> refreshUnreadCount() {
        return transformBaseResponse(commonService.refreshUnreadCount());
    }

    /**
     * 头条列表
     */
    public Observable<HeadlinesBean> headlinesEducationPation(){
        return  transformBaseResponse(commonService.headlinesEducationPation());
    }

    /**
     * 获取热门医生列表
     */
    public Observable<HotDoctorListBean> getHotDoctorList(){
        return transformBaseResponse(commonService.getHotDoctorList());
    }


    /**
     * 热门文章列表
     */
    public Observable<HotArticleListBean> getHotArticle(){
        // Always asks for the first slice: number 1 and size 10, serialized as the JSON body by
        // Retrofit's configured converter.
        final Map<String, Object> bodyMap = new HashMap<>(2);
        bodyMap.put("number", 1);
        bodyMap.put("size", 10);
        return transformBaseResponse(commonService.getHotArticleList(bodyMap));
    }

    /**
     * 医生视频列表
     */
    public Observable<DoctorVideoListBean> getDoctorVideoList(){
        // Same fixed paging body as getHotArticle: number 1, size 10.
        final Map<String, Object> bodyMap = new HashMap<>(2);
        bodyMap.put("number", 1);
        bodyMap.put("size", 10);
        return transformBaseResponse(commonService.getDoctorVideoList(bodyMap));
    }

    /**
     * 通知列表
     */
    public Observable<NoticeListBean> getNoticeList(){
        // Same fixed paging body as getHotArticle: number 1, size 10.
        final Map<String, Object> bodyMap = new HashMap<>(2);
        bodyMap.put("number", 1);
        bodyMap.put("size", 10);
        return transformBaseResponse(commonService.getNoticeList(bodyMap));
    }


    /**
     * clear角标
     */
    public  Observable<Boolean> clearBadge(){
        return transformBaseResponse(commonService.clearBadge());
    }

    /**
     * 获取活动卡片
     */
    public Observable<DataNullResponse<ActivityInfoBean>> queryActivityInfo(){
        // Uses transformDataNullResponse, so a successful reply with no activity data still emits
        // a value instead of ending in an error.
        return transformDataNullResponse(commonService.queryActivityInfo());
    }

    /**
     * 快速购买
     */
    public Observable<Boolean> quickPurchaseOfMedicine(){
        return transformBaseResponse(commonService.quickPurchaseOfMedicine());
    }

    /**
     * 关注医生列表
     */
    public Observable<FollowDoctorListBean> getPatientAttentiveList(int pageNum,int pageSize) {
        return transformBaseResponse(commonService.getPatientAttentiveList(pageNum,pageSize));
    }

    /**
     * 医生动态列表
     */
    public Observable<DoctorDynamicListBean> educationPatientList(int pageNum, int pageSize) {
        // Unlike the fixed-page list calls, paging here comes from the caller, and the keys are
        // pageNum and pageSize rather than number and size.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("pageNum", pageNum);
        bodyMap.put("pageSize", pageSize);
        return transformBaseResponse(commonService.educationPatientList(bodyMap));
    }

    /**
     * 获取检验入口开关
     */
    public Observable<Boolean> getInspectEntranceSwitch() {
        return transformBaseResponse(commonService.getInspectEntranceSwitch());
    }

    /**
     * 校验是否有检验
     */
    public Observable<CheckHasInspectResp> checkHasInspect(long orderSource){
        Map<String, Object> bodyMap = new HashMap<>();
        // The long is autoboxed to a Long map value before serialization.
        bodyMap.put("orderSource", orderSource);
        return transformBaseResponse(commonService.checkHasInspect(bodyMap));
    }


    /**
     * 上传cid
     */
    public Observable<BaseNoDataResponse> bindCid(String cid,String os,String osVersion,String phoneModel) {
        // All four values go into the body unchanged; the reply has no data, so only its status
        // code matters.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cid", cid);
        bodyMap.put("os", os);
        bodyMap.put("osVersion", osVersion);
        bodyMap.put("phoneModel", phoneModel);
        return transformNoDataResponse(commonService.bindCid(bodyMap));
    }

    /**
     * 获取HW face token
     */
    public Observable<HwFaceTokenResp> hwFaceToken() {
        return transformBaseResponse(commonService.hwFaceToken());
    }

    /**
     * 校验face token
     */
    public Observable<Boolean> verifyFaceToken(String cardNo, String name, String token) {
        // The keys cardNo, name and token form the body; the emitted Boolean is the server's data
        // field.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cardNo", cardNo);
        bodyMap.put("name", name);
        bodyMap.put("token", token);
        return transformBaseResponse(commonService.verifyFaceToken(bodyMap));
    }

    /**
     * 最新消息角标
     */
    public Observable<Integer> getNewBadgeNum(){
        return transformBaseResponse(commonService.getNewBadgeNum());
    }

    /**
     * 查询ai问诊记录
     */
    public Observable<Integer> getMyAiInquiryRecord(){
        return transformBaseResponse(commonService.getMyAiInquiryRecord());
    }

    /**
     * 获取ai提示文案
     */
    public Observable<ArrayList<String>> getAITip(){
        Map<String, Object> bodyMap = new HashMap<>();
        // The resource key is fixed, and the server's data for it is a list of strings.
        bodyMap.put("key", "AI_TRIAGE_TEXT");
        return transformBaseResponse(commonService.getAITip(bodyMap));
    }



    /**
     * 广告弹窗列表
     */
    public Observable<List<AdvertisingBean>> getAdvertisingList() {
        // Emits AdvertisingBean objects from the room.bean package straight from the network
        // reply; this method does not write them to mAppDatabase.
        return transformBaseResponse(commonService.getAdvertisingList());
    }




}
