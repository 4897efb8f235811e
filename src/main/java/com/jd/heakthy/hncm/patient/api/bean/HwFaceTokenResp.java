/*
 * Holds a token and a uuid read from a reply. Either one is null when the reply lacks it.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @desc 华为人脸核验token
 */
public class HwFaceTokenResp {

    private String token;
    private String uuid;

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }
}
