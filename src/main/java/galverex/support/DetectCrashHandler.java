/*
 * Collects Java crash reports only for throwables whose stack trace mentions the detection SDK
 * package, and builds the crash and start-up payloads for the base handler. init has to run first:
 * it stores the user id, device id and start time that both builders read, and gives the base
 * handler a crash directory. Each builder returns a map with "head" and "data" keys, each holding
 * a JSON object serialized to a string.
 */
package galverex.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.basesdk.crash.BaseJavaCrashHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测Java崩溃处理器
 * <p>
 * 只处理堆栈中包含本SDK包名的异常
 */
public final class DetectCrashHandler extends BaseJavaCrashHandler {

    public static final int MODE = 0;

    /**
     * The trailing dot stops this from matching a longer package name that merely starts with the
     * same text.
     */
    private static final String SDK_EXCEPTION_KEY = "com.netease.nis.alivedetected.";

    /**
     * Becomes true only after initialize returns without throwing, so later init calls keep the
     * first user id, device id and start time.
     */
    public boolean initialized = false;

    public String userId;
    public String deviceId;
    /**
     * Milliseconds since the epoch when init ran; sent as STARTTIME next to the crash time.
     */
    public long startTime;

    /**
     * Returns true exactly when the trace text lacks the SDK prefix; Log.getStackTraceString
     * includes causes, so an SDK frame in any cause also counts as a match.
     */
    @Override
    public final boolean interceptHandleException(Throwable ex) {
        String exception = Log.getStackTraceString(ex);
        return !exception.contains(SDK_EXCEPTION_KEY);
    }

    /**
     * A JSONException is logged and whatever was put before it is still returned, so the map
     * always has both keys.
     */
    @Override
    public final Map buildCrashInfo(String crash) {
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject machineInfo = new JSONObject();
        JSONObject extraInfo = new JSONObject();
        try {
            head.put("version", "1.0.1");
            head.put("appid", "APP_ID_PLACEHOLDER");
            head.put("uploadtime", System.currentTimeMillis()); // 系统时间戳
            head.put("isencoded", 0);

            data.put("appname", "示例活体检测SDK");
            data.put("version", "3.3.2");
            data.put("packagename", "com.netease.nis.alivedetected");
            data.put("tag", "java");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crash);

            // machineInfo
            machineInfo.put("OS", Build.VERSION.CODENAME);
            machineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            machineInfo.put("STARTTIME", startTime);
            machineInfo.put("CRASHTIME", System.currentTimeMillis());
            // If init has not run, deviceId is null and JSONObject.put removes the key instead of
            // storing null.
            machineInfo.put("DEVICEID", deviceId);
            machineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            machineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            machineInfo.put("DEVICE", Build.DEVICE);
            machineInfo.put("MODEL", Build.MODEL);
            machineInfo.put("CPU_ABI", DeviceUtils.getCpuAbi());

            // machineInfo is stored as a string value, so data holds escaped JSON text rather than
            // a nested object; extraInfo is handled the same way.
            data.put("machineInfo", machineInfo.toString());

            // extraInfo
            extraInfo.put("UserId", TextUtils.isEmpty(userId) ? "" : userId);

            data.put("extraInfo", extraInfo.toString());
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
        Map crashMap = new HashMap();
        crashMap.put("head", head.toString());
        crashMap.put("data", data.toString());
        return crashMap;
    }

    /**
     * Uses the same head as the crash payload with a shorter device block; open_udid is left out
     * while deviceId is null.
     */
    @Override
    public final Map buildStartInfo() {
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            head.put("version", "1.0.1");
            head.put("appid", "APP_ID_PLACEHOLDER");
            head.put("uploadtime", System.currentTimeMillis()); // 系统时间戳
            head.put("isencoded", 0);

            data.put("appname", "示例活体检测SDK");
            data.put("appver", "3.3.2");
            data.put("packagename", "com.netease.nis.alivedetected");
            data.put("open_udid", deviceId);
            data.put("os", Build.VERSION.CODENAME);
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("device", Build.DEVICE);
            data.put("model", Build.MODEL);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
        Map startMap = new HashMap();
        startMap.put("head", head.toString());
        startMap.put("data", data.toString());
        return startMap;
    }

    /**
     * If initialize throws, the error is logged and initialized stays false, so a later call tries
     * again with its own arguments.
     */
    public final void init(Context context, String userId, String deviceId) {
        try {
            if (!initialized) {
                this.userId = userId;
                this.deviceId = deviceId;
                startTime = System.currentTimeMillis();
                // The external "dCrash" directory is preferred; when shared storage is
                // unavailable, the root of internal files is used instead.
                if (context.getExternalFilesDir("dCrash") != null) {
                    this.initialize(Objects.requireNonNull(context.getExternalFilesDir("dCrash")).toString());
                } else {
                    this.initialize(context.getFilesDir().toString());
                }
                initialized = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
