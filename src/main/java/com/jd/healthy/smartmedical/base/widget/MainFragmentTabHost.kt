package com.jd.healthy.smartmedical.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentTabHost

/**
 * The tab host that switches the main screen's fragments.
 */
@Suppress("DEPRECATION")
class MainFragmentTabHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FragmentTabHost(context, attrs)
