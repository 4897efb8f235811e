/*
 * Process-wide static store for data captured during a face check. The two lists are synchronized
 * wrappers, but the other fields are plain statics without locking.
 */
package com.selroza.risk.identity.face.bean;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

/** 本次刷脸采集的数据（进程内共享）。 */
public class IntentMemoryData {
    public static byte[] securityCode;
    public static FaceRect faceRectSuccess;
    /** 首帧与末帧（JPEG）。 */
    public static final List<byte[]> faceCheckListBytes = Collections.synchronizedList(new ArrayList<>());
    /** 动作过程中的帧（JPEG）。 */
    public static final List<byte[]> faceActivityListBytes = Collections.synchronizedList(new ArrayList<>());
    public static boolean faceDetectSdkDowngraded;
    public static byte[] resizeImg;

    /**
     * Starting a capture is the same as clearing, so nothing from a previous run carries over.
     */
    public static void initMemory() {
        clearMemory();
    }

    public static void clearMemory() {
        securityCode = null;
        faceRectSuccess = null;
        faceCheckListBytes.clear();
        faceActivityListBytes.clear();
        faceDetectSdkDowngraded = false;
        resizeImg = null;
    }
}
