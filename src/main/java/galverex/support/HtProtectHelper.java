/*
 * Calls a protection library's init and token methods through reflection. initHtProtect registers
 * an HtpCallbackProxy as the init callback; the proxy sets protectReady on code 200, and after
 * that initHtProtect returns at once. fetchToken runs its reflective calls on one background
 * thread and posts the token, or "" when a reflective step fails, to the main thread.
 */
package galverex.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.htprotect.callback.HTPCallback;
import com.netease.nis.basesdk.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class HtProtectHelper {

    /**
     * Bound to the main looper, so TokenCallback.onToken runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so token requests run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Written only by HtpCallbackProxy; until then each initHtProtect call invokes init again.
     */
    public static boolean protectReady = false;

    /**
     * 初始化HTProtect SDK
     */
    public static void initHtProtect(Context context, String appId) {
        if (protectReady) return;
        try {
            // HTProtect init
            Class<?> htProtectClass = Class.forName("com.netease.htprotect.HTProtect");
            Class<HTPCallback> htpCallbackClass = HTPCallback.class;
            Class<?> htProtectConfig = Class.forName("com.netease.htprotect.HTProtectConfig");
            ClassLoader classLoader = htpCallbackClass.getClassLoader();
            InvocationHandler invocationHandler = new HtpCallbackProxy();
            // A dynamic proxy implements the callback interface, so all callback calls go to
            // HtpCallbackProxy.invoke.
            Object callbackObject = Proxy.newProxyInstance(
                    classLoader, new Class<?>[]{htpCallbackClass}, invocationHandler
            );
            Method initForIdentifyMethod = htProtectClass.getMethod(
                    "init", Context.class, String.class, htpCallbackClass, htProtectConfig);
            // init is static, so the receiver is null; the config argument is passed as null.
            initForIdentifyMethod.invoke(null, context, appId, callbackObject, null);
        } catch (ClassNotFoundException | NoSuchMethodException
                | InvocationTargetException | IllegalAccessException ignored) {}
    }

    /**
     * 获取token
     * @param appId appId
     * @param tokenCallback 获取token回调
     */
    public static void fetchToken(String appId, TokenCallback tokenCallback) {
        executor.execute(() -> {
            try {
                // HTProtect getToken
                Class<?> htProtectClass = Class.forName("com.netease.htprotect.HTProtect");
                Class<?> antiCheatResultClass = Class.forName("com.netease.htprotect.result.AntiCheatResult");
                Method getTokenMethod = htProtectClass.getMethod("getToken", int.class, String.class);
                Object antiCheatResultObject = getTokenMethod.invoke(null, 4000, appId);
                if (antiCheatResultObject != null) {
                    // The token is read from a public field of the result object.
                    Field tokenField = antiCheatResultClass.getField("token");
                    String hToken = (String) tokenField.get(antiCheatResultObject);
                    Logger.i("HtProtectUtils", "token received");
                    mainHandler.post(() -> tokenCallback.onToken(hToken));
                }
            } catch (ClassNotFoundException | NoSuchMethodException
                    | NoSuchFieldException | InvocationTargetException | IllegalAccessException ignored) {
                // Like the success path, the failure answers on the main thread.
                mainHandler.post(() -> tokenCallback.onToken(""));
            }
        });
    }
}
