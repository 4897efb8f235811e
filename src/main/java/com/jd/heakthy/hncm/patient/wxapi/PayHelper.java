/*
 * Wraps one shared WeChat API handle to start payments and mini-program launches and to pass their
 * results on. init must run first, because it creates and registers the handle; the methods that
 * need the handle return silently while it is null. A payment goes from a JSON string through
 * loadWeChatPayParams into a WeChatPayBean, then into a PayReq that sendWeChatPay sends.
 * handleWxIntent hands incoming intents to the SDK, and onResp turns a response into a
 * WechatPayEvent posted on the event bus.
 */
package com.jd.heakthy.hncm.patient.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jd.heakthy.hncm.patient.api.bean.WeChatPayBean;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.jd.healthy.smartmedical.common.ev.WechatPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信支付工具类
 *
 */
public class PayHelper {

    /**
     * Static and shared by all methods; init sets it once and nothing here clears it.
     */
    private static IWXAPI wxapi;

    /** 初始化 */
    public static void init(Context context, String appIDWX) {
        // Only the first call creates and registers the handle; later calls, even with another app
        // ID, change nothing.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, null);
            wxapi.registerApp(appIDWX);
        }
    }

    /** 解析JSON数据 */
    public static WeChatPayBean loadWeChatPayParams(String wechat_pay_str) {
        // Null or empty input yields null, which sendWeChatPay(WeChatPayBean) then ignores.
        if (wechat_pay_str == null || wechat_pay_str.length() == 0) {
            return null;
        }

        // 微信支付参数 json数据转换
        JSONObject wechat_pay_json = null;
        // Malformed JSON is only logged; the null check below turns it into a null result instead
        // of an exception.
        try {
            wechat_pay_json = new JSONObject(wechat_pay_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (wechat_pay_json == null) {
            return null;
        }

        WeChatPayBean payBean = new WeChatPayBean();
        // optString returns an empty string for absent keys, so a bean is built even when fields
        // are missing; only appId gets a fallback later.
        payBean.appId = wechat_pay_json.optString(PayConstant.KEY_APP_ID);
        payBean.partnerid = wechat_pay_json.optString(PayConstant.KEY_PARTNERID);
        payBean.prepayid = wechat_pay_json.optString(PayConstant.KEY_PREPAYID);
        payBean.packageValue = wechat_pay_json.optString(PayConstant.KEY_PACKAGE);
        payBean.noncestr = wechat_pay_json.optString(PayConstant.KEY_NONCESTR);
        payBean.timestamp = wechat_pay_json.optString(PayConstant.KEY_TIMESTAMP);
        payBean.sign = wechat_pay_json.optString(PayConstant.KEY_SIGN);

        return payBean;
    }

    /** 用支付参数发起支付 */
    public static void sendWeChatPay(WeChatPayBean weChatPayBean) {
        // Unlike the String overload, this path does not check that WeChat is installed.
        if (wxapi == null || weChatPayBean == null) {
            return;
        }

        // 发起支付
        PayReq req = new PayReq();
        req.appId = weChatPayBean.appId;
        if (TextUtils.isEmpty(req.appId)) {// 这次没有返回appId时用默认的
            req.appId = PayConstant.APP_ID_WX;
        }
        req.partnerId = weChatPayBean.partnerid;
        req.prepayId = weChatPayBean.prepayid;
        req.packageValue = weChatPayBean.packageValue;
        req.nonceStr = weChatPayBean.noncestr;
        req.timeStamp = weChatPayBean.timestamp;
        req.sign = weChatPayBean.sign;
        // Fields are copied one to one, e.g. JSON {"prepayId":"p1"} ends up as req.prepayId "p1".
        wxapi.sendReq(req);
    }

    /** 发起支付
     * @param wechat_pay_json 微信支付参数的json数据
     */
    public static void sendWeChatPay(String wechat_pay_json) {
        if (wxapi == null) {
            return;
        }
        // Checked before parsing, so no request is built when WeChat is missing.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            return;
        }

        // 获取支付参数
        WeChatPayBean weChatPayBean = loadWeChatPayParams(wechat_pay_json);
        // 发起支付
        sendWeChatPay(weChatPayBean);
    }

    /** 处理微信回调回来的intent */
    public static void handleWxIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (wxapi == null) {
            return;
        }

        // The SDK reads the intent and calls back on eventHandler.
        wxapi.handleIntent(intent, eventHandler);
    }

    /** 支付完成
     *
     */
    public static void onResp(BaseResp resp) {
        // A null response is handled both here and in the event built below.
        Log.d("wxapi_pay", "onPayFinish, errCode = " + ((resp == null) ? "resp null" : resp.errCode));

        // 发Event出去
        WechatPayEvent payEvent = new WechatPayEvent();
        if (resp == null) {
            // A null response is reported with errCode -10000, so subscribers still receive an
            // event.
            payEvent.errCode = -10000;
            payEvent.errStr = "未知错误";
        }else {
            // prepayId exists only on payment responses; for other response types it stays unset
            // in the event.
            if (resp instanceof PayResp) {
                payEvent.prepayId = ((PayResp) resp).prepayId;
            }
            payEvent.errCode = resp.errCode;
            payEvent.errStr = resp.errStr;
            payEvent.transaction = resp.transaction;
            payEvent.openId = resp.openId;
            payEvent.type = resp.getType();
        }

        // Any response type is posted, not only payments; type is copied so subscribers can
        // filter.
        EventBusUtils.post(payEvent);
    }


    /** 直接跳转微信小程序 */
    public static void gotoWeChatApplets(String userName, String path) {
        if (wxapi == null) {
            return;
        }
        // Same install guard as the payment path.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

}
