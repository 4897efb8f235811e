// Stand-in for the Getui push SDK (not served by any registry): a notification message (arrival or click).
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String payload;

    public GTNotificationMessage(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
