/*
 * Uploads, on a background thread, the action frames collected in
 * IntentMemoryData.faceActivityListBytes. Each frame is downscaled, recompressed, encrypted and
 * sent as its own record through UploadVerifyRecordProtocol, indexed from 0. The intent must carry
 * a Bundle under "AysImgIntentService" that holds the preview size.
 */
package com.selroza.risk.identity.face.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.jdcn.fcsdk.FsEngine;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.protocol.UploadVerifyRecordProtocol;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.ArrayList;
import java.util.List;

/** 检测结束后在后台把动作过程帧（缩放、加密）逐张上传为核验记录。extra "AysImgIntentService": pre_width、pre_height。 */
public class AysImgIntentService extends IntentService {

    public AysImgIntentService() {
        super("AysImgIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent or no bundle, nothing is uploaded.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("AysImgIntentService");
        if (bundle == null) {
            return;
        }
        // A snapshot, so frames added during the upload are not sent in this run.
        List<byte[]> frames = new ArrayList<>(IntentMemoryData.faceActivityListBytes);
        for (int i = 0; i < frames.size(); i++) {
            try {
                // The long side is reduced to 640 with no rotation. Quality starts at 70 and drops
                // by 10 until the JPEG is at most 10000 bytes or quality reaches 10.
                byte[] jpeg = JDCNImageUtils.jpegRotaing(frames.get(i), bundle.getInt("pre_width"), bundle.getInt("pre_height"), 70, 640, 10000, 0);
                UploadVerifyRecordProtocol.uploadVerifyRecord(this, FsEngine.getInstance().encryptFaceDataAndToBase64(jpeg, this), i);
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "AysImgIntentService", e);
            }
        }
    }
}
