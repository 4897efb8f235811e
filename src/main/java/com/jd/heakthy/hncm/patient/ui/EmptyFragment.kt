/*
 * Fragment that only inflates R.layout.activity_home through BaseFragment, setting up no views and
 * adding no behavior.
 */
package com.jd.heakthy.hncm.patient.ui

import com.jd.heakthy.hncm.patient.R
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment

class EmptyFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
