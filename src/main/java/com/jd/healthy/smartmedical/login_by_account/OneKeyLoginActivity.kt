/*
 * Runs one-tap login with the GY SDK. setupOneKeyLogin binds this screen's phone, slogan, button,
 * checkbox and privacy views into an EloginActivityParam and starts GYManager.eAccountLogin. A
 * successful SDK result yields a gyuid and a token, which go to
 * OneKeyLoginPresenter.loginByOneKey; onLoginByAccountFinish handles a login result. The loading
 * dialog opens when the login button is tapped with the checkbox ticked. It closes on a UI error,
 * an SDK failure or a login result. Every exit through postLoginType posts StatusCode2 with a type
 * code before finishing the activity.
 */
package com.jd.healthy.smartmedical.login_by_account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.Tracker
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.login_by_account.model.AutoLoginFlag
import com.jd.healthy.smartmedical.login_by_account.model.CloseBlankPageEvent
import com.jd.healthy.smartmedical.login_by_account.model.StatusCode2
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@Route(path = "/login/oneKeylogin")
class OneKeyLoginActivity  : BaseMvpActivity(),OneKeyLoginContract.OneKeyLoginView{

    /**
     * Read from the "from_page" extra; when it equals "BlankActivity", a successful login also
     * posts CloseBlankPageEvent(true).
     */
    private var fromPage:String? = null


    override fun createPresenter(): ViewPresenter<*>? {
        return createLoginPresenter()
    }

    /**
     * Returns the concrete presenter type; the rest of this class casts presenter back to
     * OneKeyLoginPresenter to call its methods.
     */
    fun createLoginPresenter(): OneKeyLoginContract.OneKeyLoginPresenter {
        return OneKeyLoginContract.OneKeyLoginPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_onekey_login
    }

    override fun initExtras() {
        super.initExtras()
        fromPage = intent.getStringExtra("from_page")
    }

    override fun initData(bundle: Bundle?) {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Switching to account login (type 1) or code login (type 2) posts StatusCode2 and closes
        // this screen; the back arrow only finishes.
        findViewById<View>(R.id.tvAccount).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                postLoginType(1)
            }
        })
        findViewById<View>(R.id.tvAuthCode).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                postLoginType(2)
            }
        })
        setupOneKeyLogin()

    }

    /**
     * Type values used in this class: 1 from tvAccount, 2 from tvAuthCode, and 3 after a
     * successful login. The event is posted before finish().
     */
    fun postLoginType(type:Int) {
        EventBus.getDefault().post(StatusCode2(type))
        finish()
    }

    private fun setupOneKeyLogin(){
        val tvPrivacy = findViewById<TextView>(R.id.tvOnePrivacy)
        // The privacy text is built before the SDK parameters, which also bind the same
        // tvOnePrivacy view.
        setPrivacyText(tvPrivacy)
        val eAccountParam = EloginActivityParam()
                .setActivity(this)    // 传入用户界面的Activity
                .setNumberTextview(findViewById(R.id.tvPhone) as TextView?)      // 设置隐藏后号码的textview
                .setSloganTextview(findViewById(R.id.tvProvider)  as TextView?)    // 设置slogan文字的textview
                .setLoginButton(findViewById(R.id.tvLogin)  as TextView?)          // 设置登录按钮
                .setPrivacyCheckbox(findViewById(R.id.cbPrivacy) as CheckBox?)  // 设置选中协议的checkbox
                .setPrivacyTextview(findViewById(R.id.tvOnePrivacy) as TextView?)   // 设置协议文字的textview
                .setUiErrorListener(object : EloginActivityParam.UIErrorListener {
                    override fun onError(message: String) {
                        Log.e("============", "UIErrorListener.onError:$message")
                        dismissLoadingDialog()
                    }
                })
                .setLoginOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // With the checkbox unticked, a toast is shown and an exception is thrown,
                        // so showLoadingDialog below is not reached for that tap.
                        if (!findViewById<CheckBox>(R.id.cbPrivacy).isChecked) {
                            ToastUtil.show("请先仔细阅读协议并勾选，然后再点击登录")
                            throw IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录")
                        }
                        showLoadingDialog(false)
                    }
                })

        // The SDK reports through two callbacks. onSuccess can still carry an unsuccessful
        // response, so it checks isSuccess itself.
        GYManager.getInstance().eAccountLogin(eAccountParam, 10000, object : GyCallBack {
            override fun onSuccess(yyResponse: GYResponse?) {
                Log.e("========onSuccess:",""+yyResponse?.isSuccess)

                // This branch leaves the loading dialog open; onLoginByAccountFinish is where it
                // is closed after a login result.
                if (yyResponse != null && yyResponse.isSuccess) {
                    val gyuid = yyResponse.gyuid
                    val msg = yyResponse.msg
                    // The token sits inside msg's "data" object; optString does not throw if
                    // "token" is missing.
                    val data = JSONObject(msg).getJSONObject("data")
                    val token = data.optString("token")
                    (presenter as OneKeyLoginContract.OneKeyLoginPresenter?)?.loginByOneKey(gyuid,token)
                } else {
                    // A null response or a msg that is not JSON is shown as it came.
                    val msg = yyResponse?.getMsg()
                    // Example: a msg of {"data":{"errorDesc":"X"}} toasts X.
                    val errorDesc = runCatching { JSONObject(msg).getJSONObject("data").optString("errorDesc") }.getOrElse { msg }
                    ToastUtil.show(errorDesc)
                    dismissLoadingDialog()
                }
            }

            override fun onFailed(yyResponse: GYResponse?) {
                // Here errorDesc is read from the top level of msg, not from "data" as in
                // onSuccess. Failures whose text contains "退出登录页面" (user left the login page) are
                // not toasted. A null response or a msg that is not JSON is shown as it came.
                val errorDesc = runCatching { JSONObject(yyResponse?.getMsg()).optString("errorDesc") }.getOrElse { yyResponse?.getMsg().orEmpty() }
                // Example: a msg of {"errorDesc":"timeout"} toasts timeout, while any text
                // containing the leave-page phrase only closes the dialog.
                if (!errorDesc.contains("退出登录页面")) {
                    ToastUtil.show(errorDesc)
                }
                Log.e("========onFailed:",""+yyResponse)
                dismissLoadingDialog()
            }
        })
    }

    private fun setPrivacyText(tvPrivacy:TextView){
        val preLoginResult = GYManager.getInstance().preLoginResult
        tvPrivacy.setLineSpacing(8f, 1.0f)
        // LinkMovementMethod is required for the ClickableSpans appended below to receive taps.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        // Clearing the text first means a repeated call rebuilds the agreement line instead of
        // extending it.
        tvPrivacy.text = ""
        // The sentence is built as a prefix, then the operator, user and privacy agreement links
        // with separators between them, then a closing phrase.
        tvPrivacy.append("登录即认可")
        // 获取运营商协议地址等
        val yysAgreementName = preLoginResult.privacyName
        val yysAgreementUrl = preLoginResult.privacyUrl
        tvPrivacy.append(createClickableSpan(yysAgreementName, yysAgreementUrl))
        tvPrivacy.append("、")
        tvPrivacy.append(createClickableSpan("用户协议", AgreementLinks.getUrl()))
        tvPrivacy.append("和")
        tvPrivacy.append(createClickableSpan("隐私协议", AgreementLinks.getUrl()))
        tvPrivacy.append("并使⽤用本机号码登录")
    }

    /**
     * 生成一个可以点击的协议
     */
    private fun createClickableSpan(text: String, url: String): SpannableString {
        // The span covers the whole text, from 0 to text.length. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the link.
        val agreementNameSpan = SpannableString(text)
        agreementNameSpan.setSpan(object : ClickableSpan() {
            // A tap forwards this span's url to the presenter's openWebUrl.
            override fun onClick(widget: View) {
                (presenter as OneKeyLoginContract.OneKeyLoginPresenter?)?.openWebUrl(url)
            }

            // Removes the default link underline and sets a fixed link colour.
            override fun updateDrawState(ds: TextPaint) {
                try {
                    ds.isUnderlineText = false
                    ds.color = -0xc68c01
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return agreementNameSpan
    }

    /**
     * msg is ignored. A failed login only closes the dialog, and this method shows no message, so
     * the user stays on this screen.
     */
    override fun onLoginByAccountFinish(success: Boolean, msg: String?) {
        dismissLoadingDialog()
        if (success) {
            onLoginSuccess()
        }
    }

    private fun onLoginSuccess() {
        // If no user is stored, nothing is posted and the screen stays open.
        val user = UserManager.getUser()
        if (user != null) {
            EventBus.getDefault().post(AutoLoginFlag(true))
            Tracker.getInstance().track(applicationContext, user.pin)
            ToastUtil.showResource(R.string.login_success)
            if(fromPage != null && fromPage.equals("BlankActivity")){
                EventBus.getDefault().post(CloseBlankPageEvent(true))
            }
            postLoginType(3)
        }
    }
}
