/*
 * Sends one encrypted process image as a verification record. The body is the SDK parameters plus
 * the package name, the data and its image index, and the reply JSON is returned as text.
 */
package com.selroza.risk.identity.face.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.selroza.risk.identity.face.VerityFaceEngine;

import org.json.JSONObject;

/** 核验记录上传：一张加密（Base64）的过程图片，返回应答文本。 */
public class UploadVerifyRecordProtocol {

    public static String uploadVerifyRecord(Context context, String data, int imageCount) throws Exception {
        JSONObject body = new JSONObject(new Gson().toJson(VerityFaceEngine.getInstance().getIdentitySdkParams()));
        body.put("packageName", context.getPackageName());
        body.put("data", data);
        body.put("imageCount", imageCount);
        // Network, HTTP and JSON errors are thrown; every caller shown here catches and logs them.
        return IdentityServer.post("/identity/face/record", body).toString();
    }
}
