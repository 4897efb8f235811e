/*
 * Builds the Bundle of options for the face engine: the preview rotation under "degrees" and the
 * list of actions under FsEngine.CONFIG_ACTIONS. The downgraded variant builds the same bundle
 * with no actions and adds "downgraded" = true.
 */
package com.selroza.risk.identity.face.presenter;

import android.os.Bundle;

import com.jdcn.fcsdk.FsEngine;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;

import java.util.ArrayList;
import java.util.List;

/** 组装人脸引擎的检测配置：预览角度与要做的动作；降级配置只做静默检测。 */
public class FaceConfigHelper {

    public Bundle buildServerFaceConfig(PolicyConfigForServer policy, int degrees, List<String> actions) {
        Bundle bundle = new Bundle();
        bundle.putInt("degrees", degrees);
        handleActionConfig(bundle, actions);
        return bundle;
    }

    public Bundle buildServerFaceConfigDowngraded(PolicyConfigForServer policy, int degrees, List<String> actions) {
        // A null action list is passed here, so the downgraded config always has an empty action
        // list, whatever the actions argument holds.
        Bundle bundle = buildServerFaceConfig(policy, degrees, null);
        bundle.putBoolean("downgraded", true);
        return bundle;
    }

    public void handleActionConfig(Bundle bundle, List<String> actions) {
        // Null becomes an empty list. Otherwise a new list is stored, so later changes to the
        // caller's list do not reach the bundle.
        bundle.putStringArrayList(FsEngine.CONFIG_ACTIONS, actions == null ? new ArrayList<>() : new ArrayList<>(actions));
    }
}
