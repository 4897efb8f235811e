/*
 * Builds the face verification request and turns the reply into a Bundle. The body starts from the
 * Gson form of the SDK parameters. It then gets the package name, the encrypted and Base64-encoded
 * face images, and any security code, face rect and resize image found in IntentMemoryData, plus
 * the downgrade flag. It is posted through IdentityServer. On IOException the Bundle holds
 * err_code/err_msg instead of resultDecrypt.
 */
package com.selroza.risk.identity.face.protocol;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.jdcn.fcsdk.FsEngine;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.IdentityResultIn;
import com.selroza.risk.identity.face.bean.IntentMemoryData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 核验请求：核验参数、加密的首末帧、防篡改码、人脸框、变分辨率图与降级标记发往核验服务。
 * 结果 Bundle：resultDecrypt（IdentityResultIn），网络失败时 err_code / err_msg。
 */
public class RequestIdentityVerityProtocol {

    public static Bundle requestIdentityVerity(Context context) throws Exception {
        Gson gson = new Gson();
        FsEngine engine = FsEngine.getInstance();
        JSONObject body = new JSONObject(gson.toJson(VerityFaceEngine.getInstance().getIdentitySdkParams()));
        body.put("packageName", context.getPackageName());
        JSONArray images = new JSONArray();
        // Iterates a copy, so the loop is not affected if the shared list changes meanwhile. Each
        // image is encrypted on its own, in list order.
        for (byte[] jpeg : new ArrayList<>(IntentMemoryData.faceCheckListBytes)) {
            images.put(engine.encryptFaceDataAndToBase64(jpeg, context));
        }
        body.put("faceImages", images);
        // The optional fields are left out of the body when they are null, and not sent as JSON
        // null.
        if (IntentMemoryData.securityCode != null) {
            body.put("securityCode", Base64.encodeToString(IntentMemoryData.securityCode, Base64.NO_WRAP));
        }
        if (IntentMemoryData.faceRectSuccess != null) {
            body.put("faceRect", new JSONObject(gson.toJson(IntentMemoryData.faceRectSuccess)));
        }
        if (IntentMemoryData.resizeImg != null) {
            body.put("resizeImage", engine.encryptFaceDataAndToBase64(IntentMemoryData.resizeImg, context));
        }
        body.put("downgraded", IntentMemoryData.faceDetectSdkDowngraded);
        Bundle bundle = new Bundle();
        try {
            JSONObject result = IdentityServer.post("/identity/face/verify", body);
            bundle.putSerializable("resultDecrypt", gson.fromJson(result.toString(), IdentityResultIn.class));
        } catch (IOException e) {
            // -1 marks a transport or HTTP failure.
            bundle.putInt("err_code", -1);
            bundle.putString("err_msg", e.getMessage());
        }
        return bundle;
    }
}
