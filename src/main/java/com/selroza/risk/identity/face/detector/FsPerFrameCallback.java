/*
 * FaceDetector calls this from its detection thread and passes null for jpgBytes.
 */
package com.selroza.risk.identity.face.detector;

import android.os.Bundle;

import java.util.List;

/** 每检测一帧回调一次：faceInfos 为该帧找到的人脸（可为空）。 */
public interface FsPerFrameCallback {
    void facePerFrameCallback(List<Bundle> faceInfos, byte[] jpgBytes);
}
