/*
 * Passes object-storage upload events on to an HTTP-style response callback. On success it marks
 * the local file for deletion when the VM exits and forwards the response body. On failure it logs
 * the code, context and parameters and forwards the body with status 5. Progress, context creation
 * and cancellation are only logged.
 */
package galverex.support;

import com.netease.cloud.nos.yidun.core.CallRet;
import com.netease.cloud.nos.yidun.core.Callback;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;

public final class UploadCallback implements Callback {

    public final File file;
    public final HttpUtil.ResponseCallBack callback;

    public UploadCallback(File file, HttpUtil.ResponseCallBack callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onProcess(Object context, long current, long total) {
        Logger.d("AliveDetector", "on process: " + current + ", total: " + total);
    }

    @Override
    public final void onSuccess(CallRet ret) {
        file.deleteOnExit();
        callback.onSuccess(ret.getResponse());
    }

    @Override
    public final void onFailure(CallRet ret) {
        Logger.e("AliveDetector", "on failure code: " + ret.getHttpCode()
                + ", msg:" + ret.getResponse()
                + ", context:" + ret.getUploadContext()
                + ", param:" + ret.getFileParam());
        // The status is always 5, so the HTTP code shows up only in this log; UploadResultCallback
        // sends the 5 as the hardware-check field.
        callback.onError(5, ret.getResponse());
    }

    @Override
    public final void onUploadContextCreate(Object context, String uuid, String newUploadContext) {
        Logger.d("AliveDetector", "context create: " + context + ", newUploadContext: " + newUploadContext);
    }

    @Override
    public final void onCanceled(CallRet ret) {
        Logger.d("取消图片上传");
    }
}
