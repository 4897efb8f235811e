/*
 * Retrofit definitions for three video-consultation gateway endpoints, each returning an RxJava
 * Observable of a BaseGatewayResponse wrapper. The first fetches a sign and room id for a
 * diagnosis and user. The second posts a status update as a JSON body map. The third reads the
 * status for a patient and doctor pair.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import com.jd.dh.app.video_inquire.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.bean.ResponseSingAndRoomId;
import com.jd.healthy.smartmedical.base.http.base.BaseGatewayResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * YZVideoModule creates the instances through Retrofit.create. In the last method, the fromId and
 * toId parameters are sent as the patientId and doctorId query keys.
 */
public interface YZVideoInquireService {

    /**
     * 获取签名和房间Id
     */
    @GET(value = "/p/diag/video/sign")
    Observable<BaseGatewayResponse<ResponseSingAndRoomId>> getSignAndRoomId(
            @Query(value = "diagId") long diagId, @Query(value = "userId") String userId);

    /**
     * 腾讯视频V2，更新视频问诊状态
     */
    @POST(value = "/p/diag/video/updateStatus")
    Observable<BaseGatewayResponse<Boolean>> updateTencentMeetingStatus(
            @Body Map<String, Object> param);

    /**
     * 腾讯视频V2，获取视频问诊状态
     */
    @GET(value = "/p/diag/video/getStatusV2")
    Observable<BaseGatewayResponse<ResponseMeetingStatus>> getTencentMeetingStatus(
            @Query(value = "patientId") long fromId, @Query(value = "doctorId") long toId);

}
