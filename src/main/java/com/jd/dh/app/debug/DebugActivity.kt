/*
 * Debug settings screen that fills editable fields with the current hosts, gray value, device data
 * and signed-in user values. It lets the tester repoint the app in one of three ways: one of three
 * preset radio buttons, one of two options stored under wxMinKey, or the save button, which stores
 * whatever was typed into the fields. Each of these paths writes to the settings PreferenceStore
 * and then calls clearUserAndExit, which signs the user out and ends the process. The custom radio
 * option stores nothing; it only reveals the input section, and the values are stored only when
 * save is pressed.
 */
package com.jd.dh.app.debug

import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.utils.Utils
import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo
import com.jd.healthy.smartmedical.base.ui.activity.BaseTitleActivity
import com.jd.healthy.smartmedical.base.utils.PreferenceStore
import com.jd.healthy.smartmedical.base.utils.SystemUtils
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.login_by_account.UserManager

@Route(path = "/mine/debug")
class DebugActivity : BaseTitleActivity() {

    /**
     * Clears the stored user, then runs ExitRunnable 500 ms later on the current thread's looper.
     * ExitRunnable closes every tracked activity and ends the process. The settings written just
     * before this call are therefore picked up only by a fresh process.
     */
    private fun clearUserAndExit() {
        UserManager.clearUser()
        Handler().postDelayed(ExitRunnable, 500)
    }

    /**
     * Fields show the current hosts, gray value, network type, version code, user agent, device id,
     * pin and token.
     */
    override fun initView() {

        findViewById<EditText>(ResourceIds.ViewId.edt_input_game_url).setText(ApiConst.boostGame)
        findViewById<EditText>(ResourceIds.ViewId.edt_input_h5_url).setText(ApiConst.DOMAIN)
        findViewById<EditText>(ResourceIds.ViewId.edt_input_base_url).setText(ApiConst.ServerHost)
        val editText = findViewById<EditText>(ResourceIds.ViewId.edt_input_version_name)
        editText.setText(DeviceInfo.getNetworkType())
        findViewById<EditText>(ResourceIds.ViewId.edt_input_version_code).setText(
            DeviceInfo.getVersionCode().toString()
        )
        findViewById<EditText>(ResourceIds.ViewId.edt_input_gray).setText(ApiConst.GRAY_SV)
        findViewById<EditText>(ResourceIds.ViewId.edt_input_ua).setText(
            Utils.getUA()
        )
        findViewById<EditText>(ResourceIds.ViewId.edt_input_deviceid).setText(
            SystemUtils.getDeviceId()
        )
        // The pin field stays empty when no user is signed in, but the token field is filled
        // regardless.
        val user = UserManager.getUser()
        if (user != null) {
            findViewById<EditText>(ResourceIds.ViewId.edt_input_pin).setText(user.pin)
        }
        findViewById<EditText>(ResourceIds.ViewId.edt_input_token).setText(
            UserManager.getToken()
        )
        // Each preset branch writes the same three keys (domain, api, game) and then exits. No
        // preset writes grayKey, so the gray value last saved with the save button stays stored.
        findViewById<RadioGroup>(ResourceIds.ViewId.rag_debug).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rab_pre_debug -> {
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.domainKey,
                        "https://stage-portal.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.apiKey,
                        "https://stage-backend.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.gameKey, "http://game-stage.example"
                    )
                    clearUserAndExit()

                }
                R.id.rab_pro_debug -> {
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.domainKey, "https://prod-portal.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.apiKey, "https://prod-backend.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.gameKey, "https://prod-game.example"
                    )
                    clearUserAndExit()

                }

                R.id.rab_t_pre_debug -> {
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.domainKey,
                        "https://test-portal.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.apiKey,
                        "https://test-backend.example"
                    )
                    PreferenceStore.forSetting().putString(
                        PreferenceStore.gameKey, "http://game-stage.example"
                    )
                    clearUserAndExit()

                }
                else -> {
                    //自定义选项
                    ViewUtils.show(
                        findViewById<LinearLayout>(
                            ResourceIds.ViewId.ll_input
                        )
                    )
                }
            }
        })
        // Stores 2 or 0 under wxMinKey and then exits. An id that matches neither option falls
        // through the when and does nothing.
        findViewById<RadioGroup>(ResourceIds.ViewId.rag_wx_debug).setOnCheckedChangeListener(
            RadioGroup.OnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rab_wx_pre_debug -> {
                        PreferenceStore.forSetting().putInt(PreferenceStore.wxMinKey, 2)
                        clearUserAndExit()
                    }
                    R.id.rab_wx_pro_debug -> {
                        PreferenceStore.forSetting().putInt(
                            PreferenceStore.wxMinKey, 0
                        )
                        clearUserAndExit()

                    }
                }
            })
        // Saves the four editable host and gray fields exactly as typed, with no validation, so an
        // empty field stores an empty string. The remaining fields are shown only for reading and
        // are never saved.
        findViewById<Button>(ResourceIds.ViewId.btn_save).setOnClickListener {
            PreferenceStore.forSetting().putString(
                PreferenceStore.domainKey,
                findViewById<EditText>(ResourceIds.ViewId.edt_input_h5_url).text.toString()
            )
            PreferenceStore.forSetting().putString(
                PreferenceStore.apiKey,
                findViewById<EditText>(ResourceIds.ViewId.edt_input_base_url).text.toString()
            )
            PreferenceStore.forSetting().putString(
                PreferenceStore.gameKey,
                findViewById<EditText>(ResourceIds.ViewId.edt_input_game_url).text.toString()
            )
            PreferenceStore.forSetting().putString(
                PreferenceStore.grayKey,
                findViewById<EditText>(ResourceIds.ViewId.edt_input_gray).text.toString()
            )
            clearUserAndExit()

        }
    }

    override fun initData() {
        // The back icon in the title bar closes the screen without changing any setting.
        builder.setLeftIcon(R.drawable.title_back).setLeftClickListener(View.OnClickListener { finish() })
            .setTitle("Debug设置")
    }

    override fun getContentLayoutId() = R.layout.activity_debug
}
