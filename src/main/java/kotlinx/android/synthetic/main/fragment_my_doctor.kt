/*
 * Fragment extension properties. view!! throws if the fragment has no view yet or any more, and
 * the trailing !! throws for a missing id.
 */
package kotlinx.android.synthetic.main.fragment_my_doctor

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jd.heakthy.hncm.patient.R

val Fragment.tvDoctorLogin: TextView get() = view!!.findViewById<TextView>(R.id.tvDoctorLogin)!!
val Fragment.llLogin: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llLogin)!!
val Fragment.recyclerview: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerview)!!
