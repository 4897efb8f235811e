/*
 * Result for one uploaded image, made of its id and a message string.
 */
package com.jd.heakthy.hncm.patient.api.common;

public class UploadImgsItemReponse {

    /**
     * img id
     */
    public String id;

    public String msg;
}
