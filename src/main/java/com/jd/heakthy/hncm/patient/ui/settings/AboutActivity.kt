/*
 * Builds the About screen: the version line, links to the user service agreement and privacy
 * policy, an on-demand update check and a debug entry. initView injects the repository through
 * Dagger, fills the version text and attaches the shared listener objects. initData sets up the
 * title bar. Tapping the update row asks the repository for the latest version over RxJava, then
 * either shows a toast that the app is current or opens an UpdateDialog with the result.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.CheckVersionResult
import com.jd.heakthy.hncm.patient.ui.update.UpdateDialog
import com.jd.heakthy.hncm.patient.BuildConfig
import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * ARouter maps the path /mine/about to this activity, so other screens open it by path rather than
 * by class.
 */
@Route(path = "/mine/about")
class AboutActivity : BaseTitleActivity() {

    /**
     * Filled by the Dagger inject call in initView; while it is null, the safe calls in the update
     * click make that tap do nothing.
     */
    @Inject
    @JvmField
    var mainRepository: MainRepository? = null
    /**
     * Created on first access, which is the first update tap; every version check registers its
     * observer with this one container.
     */
    protected val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun isNavigationBarEnabled(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // Must run before any update tap, because the click handler reads mainRepository; the
        // component is built from the shared network client.
        DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this)
        // Tag the version text with the environment derived from the configured hosts
        if ("https://backend.example".contains("backend.example")) {
            if ("https://web.example".contains("staging-web.example")) {
                findViewById<TextView>(ResourceIds.ViewId.tvVersion).text =
                        getString(R.string.version_name, BuildConfig.VERSION_NAME) + "内测"
            } else {
                findViewById<TextView>(ResourceIds.ViewId.tvVersion).text = getString(R.string.version_name, BuildConfig.VERSION_NAME)
            }
        } else if ("https://backend.example".contains("sandbox-backend")) {
            findViewById<TextView>(ResourceIds.ViewId.tvVersion).text = getString(R.string.version_name, BuildConfig.VERSION_NAME) + "测试"
        } else if ("https://backend.example".contains("staging-server.example")) {
            findViewById<TextView>(ResourceIds.ViewId.tvVersion).text = getString(R.string.version_name, BuildConfig.VERSION_NAME) + "预发"
        } else {
            findViewById<TextView>(ResourceIds.ViewId.tvVersion).text = getString(R.string.version_name, BuildConfig.VERSION_NAME) + "未知"
        }

        //用户服务协议
        findViewById<TextView>(ResourceIds.ViewId.tvUserServiceProtocol).setOnClickListener(UserServiceClickListener)

        //隐私政策
        findViewById<TextView>(ResourceIds.ViewId.tvPrivacyPolicy).setOnClickListener(PrivacyPolicyClickListener)

        //版本更新
        findViewById<TextView>(ResourceIds.ViewId.tvVersionUpdate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The observer is given mDisposable so the subscription is tracked there; onNext
                // passes the parsed result to onVersionChecked.
                mainRepository?.checkAppVersion()?.subscribe(object : ApiObserver<CheckVersionResult>(mDisposable) {
                    override fun onNext(versionResult: CheckVersionResult) {
                        onVersionChecked(versionResult)
                    }

                    private fun onVersionChecked(versionResult: CheckVersionResult) {
                        // When needUpdate is false the installed build counts as current, so only
                        // a toast is shown and no dialog opens.
                        if (!versionResult.needUpdate()) {
                            //已经是最新版本
                            ToastUtil.show("当前为最新版本")
                            return
                        }
                        val updateDialog = UpdateDialog(this@AboutActivity, versionResult)
                        updateDialog.show()
                    }
                })
            }
        })
        // tvDebug shows only in the productHttps build flavour. Its click listener is still
        // attached below.
        if (TextUtils.equals(BuildConfig.FLAVOR, "productHttps")) {
            ViewUtils.show(findViewById(ResourceIds.ViewId.tvDebug))
        } else {
            ViewUtils.hide(findViewById(ResourceIds.ViewId.tvDebug))
        }
        findViewById<View>(ResourceIds.ViewId.tvDebug).setOnClickListener(DebugClickListener)
    }

    override fun initData() {
        // The title bar back arrow finishes the activity directly, with no confirmation.
        builder.setLeftIcon(R.drawable.img_web_back).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        }).setTitle(getString(R.string.about))
    }
}
