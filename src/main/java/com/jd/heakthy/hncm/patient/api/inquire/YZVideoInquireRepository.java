/*
 * Adapts the video-consultation service to the IVideoServiceRepository interface. Each method
 * converts its string or enum arguments into the types the request needs and calls
 * YZVideoInquireService. It then returns the gateway-wrapped Observable after passing it through
 * transformHealthGatewayWithoutData from BaseRepository.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import android.text.TextUtils;

import com.jd.dh.app.video_inquire.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.bean.ResponseSingAndRoomId;
import com.jd.dh.app.video_inquire.core.IVideoServiceRepository;
import com.jd.dh.app.video_inquire.manager.state.MeetingStatus;
import com.jd.healthy.smartmedical.base.http.base.BaseRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class YZVideoInquireRepository extends BaseRepository implements IVideoServiceRepository {

    private YZVideoInquireService service;

    public YZVideoInquireRepository(YZVideoInquireService service) {
        this.service = service;
    }

    @Override
    public Observable<ResponseSingAndRoomId> getSignAndRoomId(String diagId, String userId) {
        // Long.parseLong throws NumberFormatException when diagId is null or not numeric, before
        // any request is built.
        return transformHealthGatewayWithoutData(service.getSignAndRoomId(Long.parseLong(diagId), userId));
    }

    @Override
    public Observable<Boolean> updateMeetingStatus(String diagId, int meetingId, MeetingStatus status) {
        String code = status.getCode();
        Map<String, Object> params = new HashMap<>();
        params.put("diagId", diagId);
        // The status code must be a decimal integer string, or Integer.parseInt throws. diagId
        // goes into the body as a string, while getSignAndRoomId sends it as a long.
        params.put("meetingStatus", Integer.parseInt(code));
        params.put("meetingId", meetingId);
        return transformHealthGatewayWithoutData(service.updateTencentMeetingStatus(params));
    }

    @Override
    public Observable<ResponseMeetingStatus> getMeetingStatus(String fromId, String toId) {
        // Ids that are empty, null or contain any non-digit fall back to 0 instead of throwing.
        // For example, fromId "p12" or "-5" sends patientId 0. A digit-only string too long for a
        // long still throws.
        long patientId = 0;
        long doctorId = 0;
        if (!TextUtils.isEmpty(fromId) && TextUtils.isDigitsOnly(fromId)) {
            patientId = Long.parseLong(fromId);
        }
        if (!TextUtils.isEmpty(toId) && TextUtils.isDigitsOnly(toId)) {
            doctorId = Long.parseLong(toId);
        }
        return transformHealthGatewayWithoutData(service.getTencentMeetingStatus(patientId, doctorId));
    }
}
