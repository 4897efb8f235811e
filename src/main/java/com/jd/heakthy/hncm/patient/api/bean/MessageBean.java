/*
 * One message group's id, new-message count, last notice and update time.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @desc 消息列表
 */
public class MessageBean {

    public int groupId;
    public int newMessageNumber;
    public String lastMessageNotice;
    public String updateTime;

}
