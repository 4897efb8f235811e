/*
 * Lazily built singleton that sets up login-dependent global state: request parameters, toast
 * layouts, the web bridge and its token, the token interceptor and agreement links. The instance
 * is created the first time registerBus runs. Registering it on the event bus lets
 * onLoginStatusChanged refresh the parameters and the token whenever login status changes.
 */
package com.jd.heakthy.hncm.patient;

import android.text.TextUtils;

import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.api.TokenInterceptor;
import com.jd.heakthy.hncm.patient.bridge.PatientWebBridge;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.SystemUtils;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.jd.healthy.smartmedical.common.user.UserInfo2;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.healthy.smartmedical.jddoctor.network.config.GlobalParams;
import com.jd.healthy.smartmedical.login_by_account.AgreementLinks;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.model.LoginStatusEvent;
import com.jd.healthy.smartmedical.web.BridgeRegistry;
import com.jd.healthy.smartmedical.web.JsBridge;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class AppBootstrap {

    /**
     * Runs once, on first access to SingletonHolder.INSTANCE. The current user is loaded first so
     * that setCommonParams and setToken below can read a stored token.
     */
    private AppBootstrap() {
        UserManager.loadCurrentUser();
        setCommonParams();

        //ToastUtil
        ToastUtil.setIconLayoutId(R.layout.view_toast);
        ToastUtil.setLayoutId(R.layout.view_toast_text_only);

        //web bridge
        Map<String, JsBridge> bridges = new HashMap<>();
        // Only one bridge is registered, under the name HnPatientCommon.
        bridges.put("HnPatientCommon", new PatientWebBridge());
        BridgeRegistry.register(bridges);
        BridgeRegistry.setUserAgent(Utils.getUA());
        BridgeRegistry.setToken(UserManager.getToken());

        NetworkManager.addInterceptor(new TokenInterceptor());
        AgreementLinks.INSTANCE.setAgreementOne("/m/agreement?agreementId=FWXY202000000");
        AgreementLinks.INSTANCE.setAgreementFour("/m/agreement?agreementId=FWXY202000004");
    }

    public static void registerBus(){
        EventBusUtils.registerIf(SingletonHolder.INSTANCE, true);
    }

    @Subscribe
    public void onLoginStatusChanged(LoginStatusEvent event){

        // Parameters and the bridge token are rebuilt on every login-status event, so requests and
        // web pages carry the current token.
        setCommonParams();

        BridgeRegistry.setToken(UserManager.getToken());

        // After a login, the stored user JSON is posted again as a UserInfo2 event for other
        // subscribers.
        if (UserManager.isLoggedIn()){
            EventBusUtils.post(new UserInfo2(UserManager.getStoredUserJson()));
        }
    }

    public static void setCommonParams() {
        Map<String, String> params = new HashMap<>();

        String token = UserManager.getToken();
        // The token key is left out entirely when there is no token, rather than sent empty; the
        // other four keys are always set.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("deviceId", SystemUtils.getDeviceId());
        params.put("UA", Utils.getUA());
        params.put("sv", ApiConst.GRAY_SV);
        params.put("appVersionCode", String.valueOf(DeviceInfo.getVersionCode()));

        GlobalParams.setParams(params);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so runs the constructor, only on first
     * use, once and thread-safely.
     */
    private static class SingletonHolder {
        private static final AppBootstrap INSTANCE = new AppBootstrap();

    }

}
