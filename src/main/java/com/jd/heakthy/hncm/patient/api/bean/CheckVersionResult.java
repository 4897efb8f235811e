/*
 * Version-check result whose single updateType value drives both needUpdate and needUpdateForce;
 * it holds no other logic.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @description 检查更新返回结果
 */
public class CheckVersionResult {

    public int id;
    public int appId;
    public int appVersionCode;
    public String appVersionName;
    public String downloadUrl;
    public String updateContent;


    /**
     * 更新类型：1-可选更新 2-强制更新 0：不需要更新
     */
    public int updateType;


    /**
     * True for any updateType of 1 or more: 1 and 2 both pass, while 0 or a negative value fails.
     */
    public boolean needUpdate() {
        return updateType >= 1;
    }

    public boolean needUpdateForce() {
        return updateType == 2;
    }

}
