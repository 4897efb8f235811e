// Stand-in for the native face engine SDK (not served by any registry): what the engine reports to its host.
package com.jdcn.fcsdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

public interface FsEngineCallback {
    /** result FsEngine.INIT_OK, or FsEngine.INIT_FAILED (no camera on the device). */
    void onFaceSdkInitResult(int result, String reason);

    /**
     * valueType FsEngine.SUCCESS (jpgDatas: the first good frame and the last one; result: "security_code",
     * "FsSDKFaceInfo"), ACTION_CHANGE (actionType: the action now asked for), ADJUSTING (face not usable yet) or
     * FACE_OUT (the face left the frame; detection stops until detectFaceSDKResume).
     */
    void onFaceDetectCallBack(List<Bitmap> resultBitmaps, List<byte[]> jpgDatas, Bundle result, int actionType, int valueType);
}
