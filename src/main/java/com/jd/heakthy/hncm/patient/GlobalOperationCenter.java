/*
 * Sets up app-wide login, networking, toast and web-view state once, then keeps it in step with
 * login changes. The lazily created Holder instance does the setup in its constructor, so init()
 * both builds it and registers it with EventBusHelper. After that, each EvLoginOrOut event
 * rebuilds the default request headers and the web token from LoginSession. When a user is logged
 * in, it also posts LoginSuccessEvent.
 */
package com.jd.heakthy.hncm.patient;

import android.text.TextUtils;

import com.jd.heakthy.hncm.patient.api.TokenInterceptor;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.heakthy.hncm.patient.web.CommonBridge;
import com.jd.healthy.smartmedical.base.utils.AppUtils;
import com.jd.healthy.smartmedical.base.utils.EventBusHelper;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.jd.healthy.smartmedical.common.ev.LoginSuccessEvent;
import com.jd.healthy.smartmedical.jddoctor.network.DaggerHelper;
import com.jd.healthy.smartmedical.jddoctor.network.handler.BaseRequestDefaultHeaderHandler;
import com.jd.healthy.smartmedical.login_by_account.LoginContractor;
import com.jd.healthy.smartmedical.login_by_account.LoginSession;
import com.jd.healthy.smartmedical.login_by_account.ev.EvLoginOrOut;
import com.jd.healthy.smartmedical.web.BaseBridge;
import com.jd.healthy.smartmedical.web.WebHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class GlobalOperationCenter {

    /**
     * Runs once, when Holder is first touched. LoginSession.init() must come first because
     * refreshHeaders() and setToken read the token from it.
     */
    private GlobalOperationCenter() {
        LoginSession.init();
        refreshHeaders();
        ToastUtil.setToastViewRes(R.layout.view_toast);
        ToastUtil.setOnlyTextToastViewRes(R.layout.view_toast_text_only);
        Map<String, BaseBridge> bridges = new HashMap<>();
        bridges.put("HnPatientCommon", new CommonBridge());
        WebHelper.initBridge(bridges);
        WebHelper.setUserAgent(Utils.getUA());
        WebHelper.setToken(LoginSession.getToken());
        DaggerHelper.addOkHttpInterceptor(new TokenInterceptor());
        LoginContractor.Companion.setUserProtocol("https://web.example/m/agreement?agreementId=FWXY202000000");
        LoginContractor.Companion.setPrivacyPolicy("https://web.example/m/agreement?agreementId=FWXY202000004");
    }


    public static void init(){
        // Reading Holder.listener here triggers the one-time construction before registration.
        EventBusHelper.register(Holder.listener, true);
    }
    @Subscribe
    public void onLoginStatusChanged(EvLoginOrOut ev){
        refreshHeaders();
        WebHelper.setToken(LoginSession.getToken());
        // Only a logged-in state posts LoginSuccessEvent; a logout only refreshes the headers and
        // the web token.
        if (LoginSession.isLogin()){
            EventBusHelper.post(new LoginSuccessEvent(LoginSession.userInfoStr()));
        }
    }

    public static void refreshHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = com.jd.healthy.smartmedical.login_by_account.LoginSession.getToken();
        // A null or empty token leaves the token header out rather than sending a blank one.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        headers.put("deviceId", AppUtils.getDeviceId());
        headers.put("UA", Utils.getUA());
        headers.put("sv", "v2021101201");

        BaseRequestDefaultHeaderHandler.initHeaders(headers);
    }

    private static class Holder {
        private final static GlobalOperationCenter listener= new GlobalOperationCenter();

    }
}
