/*
 * Subclasses the push SDK's PushService without changes, giving the app its own service class.
 */
package com.jd.heakthy.hncm.patient.push;

import com.igexin.sdk.PushService;

public class GtPushService extends com.igexin.sdk.PushService {

    public GtPushService() {
    }

}
