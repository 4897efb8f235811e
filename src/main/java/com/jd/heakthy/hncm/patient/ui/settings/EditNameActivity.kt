/*
 * Lets the user edit their nickname and save it through a NicknamePresenter. initData places the
 * title bar below the status bar and prefills the field from the mine_nick_name intent extra. It
 * then binds the text watcher and the save button, and the save button stays disabled while the
 * field is empty. When the presenter calls back through showNickName, the cached user is updated,
 * a Constants event is posted on the event bus and the screen closes. After any edit, leaving by
 * the back arrow or the back key first asks for confirmation.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.ResourceIds
import com.jd.heakthy.hncm.patient.ui.settings.NicknameContract.NicknamePresenter
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.ClickThrottle
import com.jd.healthy.smartmedical.base.utils.EventBusUtils
import com.jd.healthy.smartmedical.base.utils.StatusBarUtils
import com.jd.healthy.smartmedical.base.utils.TitleBar
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.base.widget.ClearEditText
import com.jd.healthy.smartmedical.common.dialog.CommonDialog
import com.jd.healthy.smartmedical.common.user.Constants
import com.jd.healthy.smartmedical.login_by_account.UserManager

@Route(path = "/mine/editName")
class EditNameActivity : BaseMvpActivity(), NicknameContract.NicknameView {


    /**
     * Initial nickname from the intent, used only to prefill the field in initData.
     */
    private var nickName: String? = null
    /**
     * Becomes true on the first text change and is never reset, so even an edit that restores the
     * original text still triggers the exit confirmation.
     */
    private var nickNameChanged = false

    private val builder: TitleBar by lazy { TitleBar(this) }

    override fun isNavigationBarEnabled(): Boolean {
        return true
    }

    override fun createPresenter(): ViewPresenter<*> {
        return buildPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_name
    }

    override fun initData(bundle: Bundle?) {
        adjustTitleBarMargin()
        findViewById<ConstraintLayout>(ResourceIds.ViewId.rl_titlebar).setBackgroundColor(resources.getColor(R.color.white))
        setupTitleBar()
        readNickNameFromIntent()
        if (!TextUtils.isEmpty(nickName)) {
            findViewById<ClearEditText>(ResourceIds.ViewId.edit_nick_name_et).setText(nickName)
            ViewUtils.setEnabledWithAlpha(findViewById(ResourceIds.ViewId.save_nick_name_btn), true)
        } else {
            findViewById<ClearEditText>(ResourceIds.ViewId.edit_nick_name_et).setText("")
            ViewUtils.setEnabledWithAlpha(findViewById(ResourceIds.ViewId.save_nick_name_btn), false)
        }
        // Listeners are attached after the field is prefilled, so the setText calls above do not
        // fire onTextChanged and mark the name as changed.
        bindListeners()
    }


    /**
     * The save handler casts the base presenter back to NicknamePresenter, so createPresenter has
     * to keep returning this type.
     */
    fun buildPresenter(): NicknamePresenter {
        return NicknamePresenter(this)
    }

    /**
     * Contract callback: an empty name is stored as an empty string, the cached user is rewritten
     * only if one exists, and the screen finishes either way.
     */
    override fun showNickName(nickName: String) {
        val user = UserManager.getUser()
        if (user != null) {
            user.nickName = if (TextUtils.isEmpty(nickName)) "" else nickName
            UserManager.cacheUser(user)
        }
        ToastUtil.show("保存成功")
        EventBusUtils.post(Constants())
        finish()
    }

    private fun adjustTitleBarMargin() {
        val titleBar = findViewById<ConstraintLayout>(ResourceIds.ViewId.rl_titlebar)
        // The cast requires the title bar's parent to be a LinearLayout; any other parent layout
        // type throws ClassCastException here.
        val layoutParams = titleBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<ConstraintLayout>(ResourceIds.ViewId.rl_titlebar).layoutParams = layoutParams
    }


    private fun setupTitleBar() {
        builder.setLeftIcon(R.drawable.img_web_back).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an edited name prompts. The negative button, labelled new_ok, finishes the
                // screen; the positive text is cancel, and no listener is attached to it here.
                if (nickNameChanged) {
                    CommonDialog(this@EditNameActivity).setMessageVisible(false)
                            .setTitleResource(R.string.please_exit_nick_name)
                            .setNegativeButton(R.string.new_ok, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    finish()
                                }
                            }).setPositiveText(R.string.cancel).show()
                } else {
                    finish()
                }
            }
        }).setTitle("修改昵称")


    }

    private fun readNickNameFromIntent() {
        val intent = intent
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and initData treats that the
            // same as an empty name.
            nickName = intent.getStringExtra("mine_nick_name")
        }
    }

    private fun bindListeners() {
        findViewById<ClearEditText>(ResourceIds.ViewId.edit_nick_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any change, including typing and then deleting back, sets nickNameChanged; the save
            // button is enabled only while the field is non-empty.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                nickNameChanged = true
                val nickName = findViewById<ClearEditText>(ResourceIds.ViewId.edit_nick_name_et)
                if (TextUtils.isEmpty(nickName.getText().toString())) {
                    ViewUtils.setEnabledWithAlpha(findViewById(ResourceIds.ViewId.save_nick_name_btn), false)
                } else {
                    ViewUtils.setEnabledWithAlpha(findViewById(ResourceIds.ViewId.save_nick_name_btn), true)
                }
            }

            override fun afterTextChanged(et: Editable?) {
            }
        })
        findViewById<Button>(ResourceIds.ViewId.save_nick_name_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when ClickThrottle.isFastClick reports a fast click, so no update
                // is sent for that tap.
                if (ClickThrottle.isFastClick()) {
                    return
                }
                val nickNameEt = findViewById<ClearEditText>(ResourceIds.ViewId.edit_nick_name_et)
                // The text is sent exactly as typed, with no trimming.
                val nickName = nickNameEt.getText().toString()
                val nicknamePresenter: NicknamePresenter? = presenter as NicknamePresenter?
                if (nicknamePresenter != null)
                    nicknamePresenter!!.updateNickName(nickName)
            }
        })
    }

    /**
     * Mirrors the title bar back arrow: after an edit, confirming the dialog falls through to the
     * superclass back handling.
     */
    override fun onBackPressed() {
        if (nickNameChanged) {
            CommonDialog(this).setMessageVisible(false)
                    .setTitleResource(R.string.please_exit_nick_name)
                    .setNegativeButton(R.string.new_ok, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            super@EditNameActivity.onBackPressed()
                        }
                    }).setPositiveText(R.string.cancel).show()
        } else {
            super.onBackPressed()
        }
    }
}
