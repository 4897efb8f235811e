// Stand-in for the Getui GY one-key login SDK (not served by any registry): an answer of the sign-in service;
// msg is JSON ({"data":{...}} on success, {"errorCode","errorDesc"} on failure).
package com.g.gysdk;

public class GYResponse {
    private final boolean success;
    private final String gyuid;
    private final String msg;

    GYResponse(boolean success, String gyuid, String msg) {
        this.success = success;
        this.gyuid = gyuid;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{success=" + success + ", gyuid=" + gyuid + ", msg=" + msg + "}";
    }
}
