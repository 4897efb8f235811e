/*
 * Holds the doctor, signature, meeting id and service-time fields that getSignAndRoomId returns.
 */
package com.jd.dh.app.video_inquire.bean;

public class ResponseSingAndRoomId {
    public String doctorName;
    public String doctorHeadImage;
    public String userSig;
    public int meetingId;
    public int videoServiceTime;
}
