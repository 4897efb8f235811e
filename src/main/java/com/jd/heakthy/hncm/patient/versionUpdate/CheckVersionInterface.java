/*
 * Contract for a component that checks for a newer app version and applies it.
 */
package com.jd.heakthy.hncm.patient.versionUpdate;

public interface CheckVersionInterface {

    /**
     * 检查并更新新版APP
     */
    void checkAndUpdate();
}
