/*
 * Handles every call on the reflective init callback: only onReceive acts, logging its code and
 * message and setting the helper's ready flag on code 200, and every call returns null.
 */
package galverex.support;

import com.netease.nis.basesdk.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class HtpCallbackProxy implements InvocationHandler {

    @Override
    public final Object invoke(Object o, Method method, Object[] args) {
        if (method.getName().equals("onReceive")) {
            int code = (int) args[0];
            Logger.i("HtProtectUtils", "onReceive: code=" + code + ", msg=" + (String) args[1]);
            if (code == 200) {
                HtProtectHelper.protectReady = true;
            }
        }
        return null;
    }
}
