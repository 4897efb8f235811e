/*
 * Final callback for HD image uploads: success is only logged, and failure sends a type "5" event
 * with the status, the message and the action that failed.
 */
package galverex.support;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public final class UploadResultCallback implements HttpUtil.ResponseCallBack {

    public final String action;

    public UploadResultCallback(String action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(String result) {
        Logger.d("AliveDetector", "上传高清照成功");
    }

    @Override
    public final void onError(int status, String s) {
        ReporterHolder.reporter.report("5", "",
                String.valueOf(status), "上传高清图片失败" + s, String.valueOf(action));
        Logger.e("AliveDetector", "上传高清照失败:" + s);
    }
}
