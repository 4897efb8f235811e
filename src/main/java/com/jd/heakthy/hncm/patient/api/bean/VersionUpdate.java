/*
 * Serializable version-update record with private fields behind plain getters and setters; the
 * UPDATE_TYPE_* constants give the three updateType values to compare against.
 */
package com.jd.heakthy.hncm.patient.api.bean;

public class VersionUpdate extends BaseBean{
    /**
     * Static, so these belong to the class and are never written out with an instance; they are
     * short, so comparing them with the int updateType widens them first.
     */
    public static transient short UPDATE_TYPE_NO = 0;//不升级
    public static transient short UPDATE_TYPE_OPT = 1;//选择升级
    public static transient short UPDATE_TYPE_FORCE = 2;//强制升级

    private String serverVersionName;
    private String toastMessage;
    private int serverVersionCode;
    private String downloadUrl;
    private int updateType;
    private String upgradeLog;

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public int getServerVersionCode() {
        return serverVersionCode;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns the raw int as stored; 2 equals UPDATE_TYPE_FORCE and 0 equals UPDATE_TYPE_NO.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpgradeLog() {
        return upgradeLog;
    }

    public void setUpgradeLog(String upgradeLog) {
        this.upgradeLog = upgradeLog;
    }

}
