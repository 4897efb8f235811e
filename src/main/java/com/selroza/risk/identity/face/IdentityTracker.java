/*
 * Logs the event id and its extra JSON under the shared tag, then reports only the event id to the
 * app's Tracker.
 */
package com.selroza.risk.identity.face;

import android.content.Context;

import com.jd.healthy.smartmedical.base.utils.Tracker;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import org.json.JSONObject;

/** 刷脸埋点：事件交给 App 的 Tracker。 */
public class IdentityTracker {
    public static void tracker(Context context, String eventId, JSONObject extra) {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, eventId + " " + extra);
        Tracker.getInstance().track(context, eventId);
    }
}
