/*
 * Two unread counters; Gson maps the JSON names messageCenter and myDoctor to these fields.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import com.google.gson.annotations.SerializedName;

public class UnreadMsgResponse {
    @SerializedName("messageCenter")
    public int msgCenter;
    @SerializedName("myDoctor")
    public int myDoc;
}
