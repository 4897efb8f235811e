// Stand-in for the Getui GY one-key login SDK (not served by any registry): a sign-in service that knows this
// device's phone number (setPhoneNumber, for a test; default SEED_PHONE, the device's number), answers a pre-login
// with the masked number and the operator's terms, and on the login button issues a one-time token that the app's
// backend exchanges for the number (phoneNumberOf, the gateway side). Answers come on the main thread.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GYManager {
    public static final String SEED_PHONE = "13800138000";
    private static final long PRE_LOGIN_VALID_MS = 10 * 60 * 1000;
    private static final GYManager INSTANCE = new GYManager();
    private static String phoneNumber = SEED_PHONE;
    private static final Map<String, String[]> issuedTokens = new HashMap<>();

    private Context context;
    private String gyuid;
    private PreLoginResult preLoginResult;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    /** Test side: the number of this device's SIM; null for a device without a usable number. */
    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    /** Gateway side: the number behind a login token (once), or null for an unknown token or another gyuid. */
    public static synchronized String phoneNumberOf(String gyuid, String token) {
        String[] issued = issuedTokens.remove(token);
        return issued != null && issued[0].equals(gyuid) ? issued[1] : null;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(GyConfig config) {
        context = config.context;
        gyuid = context.getSharedPreferences("gysdk", Context.MODE_PRIVATE).getString("gyuid", null);
        if (gyuid == null) {
            gyuid = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("gysdk", Context.MODE_PRIVATE).edit().putString("gyuid", gyuid).apply();
        }
        if (config.callBack != null) {
            answer(config.callBack, true, data("gyuid", gyuid));
        }
    }

    /**
     * The timeout is ignored and the answer is posted at once, so no pre-login in this stub fails
     * by timing out, unlike the SDK, which bounds its network pre-login by it.
     */
    public void ePreLogin(int timeout, GyCallBack callBack) {
        if (gyuid == null) {
            answer(callBack, false, error(-1, "SDK未初始化"));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            answer(callBack, false, error(-2, "未获取到本机号码，请使用其他方式登录"));
        } else {
            preLoginResult = new PreLoginResult(phoneNumber, SystemClock.elapsedRealtime());
            answer(callBack, true, data("number", preLoginResult.maskedNumber));
        }
    }

    public boolean isPreLoginResultValid() {
        PreLoginResult r = preLoginResult;
        return r != null && !r.used && r.phone.equals(phoneNumber)
                && SystemClock.elapsedRealtime() - r.time < PRE_LOGIN_VALID_MS;
    }

    public PreLoginResult getPreLoginResult() {
        return preLoginResult;
    }

    /** Fills the app's login page from the pre-login result and logs in when its login button is clicked. */
    public void eAccountLogin(EloginActivityParam param, int timeout, GyCallBack callBack) {
        if (!isPreLoginResultValid()) {
            answer(callBack, false, error(-3, "预登录结果无效，请重新预登录"));
            return;
        }
        PreLoginResult pre = preLoginResult;
        if (param.numberTextview != null) {
            param.numberTextview.setText(pre.maskedNumber);
        }
        if (param.sloganTextview != null) {
            param.sloganTextview.setText(pre.operator + "提供认证服务");
        }
        param.loginButton.setOnClickListener(v -> {
            try {
                if (param.loginOnClickListener != null) {
                    param.loginOnClickListener.onClick(v);
                }
            } catch (RuntimeException e) {
                uiError(param, e.getMessage());
                return;
            }
            if (param.privacyCheckbox != null && !param.privacyCheckbox.isChecked()) {
                uiError(param, "请先同意协议");
            } else if (param.privacyTextview == null || !param.privacyTextview.getText().toString().contains(pre.privacyName)) {
                uiError(param, "登录页未展示" + pre.privacyName);
            } else if (!isPreLoginResultValid()) {
                answer(callBack, false, error(-3, "预登录结果无效，请重新预登录"));
            } else {
                pre.used = true;
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (GYManager.class) {
                    issuedTokens.put(token, new String[]{gyuid, pre.phone});
                }
                answer(callBack, true, data("token", token));
            }
        });
    }

    private void uiError(EloginActivityParam param, String message) {
        if (param.uiErrorListener != null) {
            param.uiErrorListener.onError(message);
        }
    }

    private void answer(GyCallBack callBack, boolean success, String msg) {
        GYResponse response = new GYResponse(success, gyuid, msg);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callBack.onSuccess(response);
            } else {
                callBack.onFailed(response);
            }
        });
    }

    private static String data(String key, String value) {
        try {
            return new JSONObject().put("data", new JSONObject().put(key, value)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String desc) {
        try {
            return new JSONObject().put("errorCode", code).put("errorDesc", desc).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pre-login answer: the masked number and the terms of the number's operator. */
    public static class PreLoginResult {
        final String phone;
        final String maskedNumber;
        final String operator;
        final String privacyName;
        final String privacyUrl;
        final long time;
        boolean used;

        PreLoginResult(String phone, long time) {
            this.phone = phone;
            this.time = time;
            maskedNumber = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            String segment = phone.length() >= 3 ? phone.substring(0, 3) : "-";
            String code;
            if ("130 131 132 145 155 156 166 175 176 185 186".contains(segment)) {
                operator = "中国联通";
                code = "cu";
            } else if ("133 149 153 173 177 180 181 189 191 199".contains(segment)) {
                operator = "中国电信";
                code = "ct";
            } else {
                operator = "中国移动";
                code = "cm";
            }
            privacyName = operator + "认证服务条款";
            privacyUrl = "https://onekey.example/terms/" + code + ".html";
        }

        public String getPrivacyName() {
            return privacyName;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }
    }
}
