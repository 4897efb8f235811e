/*
 * Extension properties on Activity that look up the views of the password-change screen by id.
 * Every read calls findViewById again, so nothing is cached and each access sees the view
 * currently in the activity's hierarchy. The !! means that if the current layout lacks the id, the
 * read throws NullPointerException at that point instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_modify_pwd

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jd.healthy.smartmedical.login_by_account.R

val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)!!
val Activity.ivNewPasswordVisibility: ImageView get() = findViewById<ImageView>(R.id.ivNewPasswordVisibility)!!
val Activity.etNewPassword: EditText get() = findViewById<EditText>(R.id.etNewPassword)!!
val Activity.ivPasswordVisibilityAgain: ImageView get() = findViewById<ImageView>(R.id.ivPasswordVisibilityAgain)!!
val Activity.etNewPasswordAgain: EditText get() = findViewById<EditText>(R.id.etNewPasswordAgain)!!
val Activity.ivOldPasswordVisibility: ImageView get() = findViewById<ImageView>(R.id.ivOldPasswordVisibility)!!
val Activity.etOldPassword: EditText get() = findViewById<EditText>(R.id.etOldPassword)!!
val Activity.tvSubmit: TextView get() = findViewById<TextView>(R.id.tvSubmit)!!
val Activity.tvFindPwd: TextView get() = findViewById<TextView>(R.id.tvFindPwd)!!
