package com.jd.dh.app.video_inquire.bean;

/**
 * Reply of getStatusV2: the latest meeting of the pair and its status code (a number on the wire,
 * read as text to compare with MeetingStatus codes).
 */
public class ResponseMeetingStatus {
    public int meetingId;
    /**
     * Compare with MeetingStatus.code by equals; a "0" status matches no entry.
     */
    public String meetingStatus;
}
