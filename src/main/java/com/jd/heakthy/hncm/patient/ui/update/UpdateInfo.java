/*
 * Event object that carries the url and title of a finished APK download to event-bus subscribers.
 */
package com.jd.heakthy.hncm.patient.ui.update;

/**
 * Apk下载回调对象
 */
public class UpdateInfo {

    private String url;
    private String title;
    public void setUrl(String url) {
        this.url = url;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
