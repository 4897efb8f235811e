/*
 * Static buffers for tracking data. The per-frame list is synchronized; the two single references
 * have no locking.
 */
package com.selroza.risk.identity.face.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 埋点缓存：逐帧人脸信息、帧统计、最终通过的帧。 */
public class TrackerFaceFrameData {
    public static final List<FaceInfo> faceInfoList = Collections.synchronizedList(new ArrayList<>());
    public static FrameInfo frameInfo;
    public static FaceInfo faceInfoFrameSuccess;
}
