/*
 * Extension properties on Activity for the login screen's views, read by id on every access
 * without caching. !! turns a view that is absent from the current layout into a
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.healthy.smartmedical.login_by_account.R

val Activity.etAccount: EditText get() = findViewById<EditText>(R.id.etAccount)!!
val Activity.etPassword: EditText get() = findViewById<EditText>(R.id.etPassword)!!
/**
 * The same property names also exist in the find-password package, so the import decides which
 * R.id value a call site uses.
 */
val Activity.etPhoneNum: EditText get() = findViewById<EditText>(R.id.etPhoneNum)!!
val Activity.etVerifyCode: EditText get() = findViewById<EditText>(R.id.etVerifyCode)!!
val Activity.ivCheckStatus: ImageView get() = findViewById<ImageView>(R.id.ivCheckStatus)!!
/**
 * llPhoneNum and llPassword are separate containers, so the two login forms can be shown or hidden
 * independently.
 */
val Activity.llPhoneNum: LinearLayout get() = findViewById<LinearLayout>(R.id.llPhoneNum)!!
val Activity.llPassword: LinearLayout get() = findViewById<LinearLayout>(R.id.llPassword)!!
val Activity.tvForgetPwd: TextView get() = findViewById<TextView>(R.id.tvForgetPwd)!!
val Activity.tvSwitchLogin: TextView get() = findViewById<TextView>(R.id.tvSwitchLogin)!!
val Activity.tvLogin: TextView get() = findViewById<TextView>(R.id.tvLogin)!!
val Activity.tvVerifyCodeCountDownTimer: TextView get() = findViewById<TextView>(R.id.tvVerifyCodeCountDownTimer)!!
/**
 * Like every property here, this works only after setContentView has set a layout that contains
 * the id.
 */
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)!!
val Activity.ivPasswordVisibility: ImageView get() = findViewById<ImageView>(R.id.ivPasswordVisibility)!!
val Activity.tvPrivacy: TextView get() = findViewById<TextView>(R.id.tvPrivacy)!!
val Activity.tvOneKeyLogin: TextView get() = findViewById<TextView>(R.id.tvOneKeyLogin)!!
