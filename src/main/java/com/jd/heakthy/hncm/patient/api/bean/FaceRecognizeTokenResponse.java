/*
 * Holds a single access token string read from a response.
 */
package com.jd.heakthy.hncm.patient.api.bean;

public class FaceRecognizeTokenResponse {
    public String accessToken;
}
