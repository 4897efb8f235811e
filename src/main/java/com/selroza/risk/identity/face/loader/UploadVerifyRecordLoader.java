/*
 * Takes one captured face image from the shared in-memory list, rotates and re-encodes it as JPEG,
 * encrypts it to Base64 and uploads it, returning the server's reply as a String. The constructor
 * calls forceLoad, so the upload starts as soon as the loader is built. The result is an empty
 * string when the list is null or empty, or when any step throws.
 */
package com.selroza.risk.identity.face.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.jdcn.fcsdk.FsEngine;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.protocol.UploadVerifyRecordProtocol;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

public class UploadVerifyRecordLoader extends AsyncTaskLoader {
    Context mContext;
    private int pre_width;
    private int pre_height;
    private int degrees;
    private int _image_count_request;

    public UploadVerifyRecordLoader(Context context, int preWidth, int preHeight, int degrees, int imageCountRequest) {
        super(context);
        this.mContext = context;
        this.pre_width = preWidth;
        this.pre_height = preHeight;
        this.degrees = degrees;
        this._image_count_request = imageCountRequest;
        this.forceLoad();
    }

    @Override
    public String loadInBackground() {
        String result = "";

        try {
            // _image_count_request picks the list entry. An index outside the list throws inside
            // the try, so the result stays empty.
            if (IntentMemoryData.faceActivityListBytes != null && IntentMemoryData.faceActivityListBytes.size() > 0) {
                // Rotates by the negated degrees passed to the constructor, so a value of 90
                // becomes -90 here. The other numeric arguments go to the image helper unchanged.
                byte[] rotatedBytes = JDCNImageUtils.jpegRotaing(IntentMemoryData.faceActivityListBytes.get
                        (this._image_count_request), this.pre_width, this.pre_height, 70, 640, 10000, -this.degrees);
                String encryptedData = FsEngine.getInstance().encryptFaceDataAndToBase64(rotatedBytes, this.getContext());
                // The reply string is returned only when encryption and upload both finish without
                // throwing.
                result = UploadVerifyRecordProtocol.uploadVerifyRecord(this.getContext(), encryptedData, this._image_count_request);
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "UploadVerifyRecordLoader", e);
        }
        return result;
    }
}
