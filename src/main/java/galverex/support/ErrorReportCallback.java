/*
 * Logs the result of an event-report request: success logs the response body, and failure logs
 * only the message and ignores the status.
 */
package galverex.support;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

/**
 * 事件上报请求的回调，只记录上报结果
 */
public final class ErrorReportCallback implements HttpUtil.ResponseCallBack {

    @Override
    public final void onSuccess(String result) {
        Logger.d("error report success:" + result);
    }

    @Override
    public final void onError(int status, String errorMsg) {
        Logger.e("error report failed:" + errorMsg);
    }
}
