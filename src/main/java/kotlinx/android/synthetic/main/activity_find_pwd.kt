/*
 * Extension properties on Activity for the find-password screen's views. Each read calls
 * findViewById again, and !! throws NullPointerException when the current layout has no view with
 * that id.
 */
package kotlinx.android.synthetic.main.activity_find_pwd

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jd.healthy.smartmedical.login_by_account.R

/**
 * Nothing is cached, so reading this after setContentView switches layouts looks in the new
 * layout.
 */
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)!!
val Activity.etPhoneNum: EditText get() = findViewById<EditText>(R.id.etPhoneNum)!!
val Activity.etVerifyCode: EditText get() = findViewById<EditText>(R.id.etVerifyCode)!!
val Activity.tvSubmit: TextView get() = findViewById<TextView>(R.id.tvSubmit)!!
val Activity.tvVerifyCodeCountDownTimer: TextView get() = findViewById<TextView>(R.id.tvVerifyCodeCountDownTimer)!!
