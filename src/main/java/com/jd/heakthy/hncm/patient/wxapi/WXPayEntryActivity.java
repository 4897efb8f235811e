/*
 * Has no layout of its own. In onCreate it passes the launching intent and itself, as the event
 * handler, to PayHelper.handleWxIntent. onResp forwards each response to PayHelper.onResp, and
 * onReq does nothing.
 */
package com.jd.heakthy.hncm.patient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** 微信支付结果回调页：微信按约定启动它，结果交给 PayHelper 后关闭 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayHelper.handleWxIntent(getIntent(), this);
        // Finishing inside onCreate closes the screen as soon as the intent has been handed off.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayHelper.onResp(resp);
    }
}
