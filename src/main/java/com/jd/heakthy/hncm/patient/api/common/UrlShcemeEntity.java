/*
 * Holder with a single public string field, urlid, and no behaviour.
 */
package com.jd.heakthy.hncm.patient.api.common;

public class UrlShcemeEntity {
    public String urlid;
}
