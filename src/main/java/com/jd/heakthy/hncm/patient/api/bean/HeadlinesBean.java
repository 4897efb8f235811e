/*
 * Data holder for a headline item with both a long toolId and an int id.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @desc 健康头条
 */
public class HeadlinesBean {

    public long toolId;
    public int id;
    public String toolName;


    public String created;

    public int createPersonType;

    public String publishTime;

    public String createPersonName;


}
