/*
 * Activity extension properties that find the base title screen's content frame and title bar,
 * throwing if either is absent.
 */
package kotlinx.android.synthetic.main.base_title_activity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.jd.healthy.smartmedical.base.R

val Activity.baseActivityContent: FrameLayout get() = findViewById<FrameLayout>(R.id.baseActivityContent)!!
val Activity.rl_titlebar: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_titlebar)!!
