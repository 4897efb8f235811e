package com.jd.dh.app.video_inquire.core;

import com.jd.dh.app.video_inquire.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.bean.ResponseSingAndRoomId;
import com.jd.dh.app.video_inquire.manager.state.MeetingStatus;

import io.reactivex.Observable;

/**
 * 视频服务
 */
public interface IVideoServiceRepository {

    /**
     * 获取视频通话状态
     */
    Observable<ResponseMeetingStatus> getMeetingStatus(String fromId, String toId);

    /**
     * 更新视频状态
     */
    Observable<Boolean> updateMeetingStatus(String diagId,int meetingId,MeetingStatus status);

    /**
     * 获取签名和room id
     */
    Observable<ResponseSingAndRoomId> getSignAndRoomId(String diagId, String userId);

}
