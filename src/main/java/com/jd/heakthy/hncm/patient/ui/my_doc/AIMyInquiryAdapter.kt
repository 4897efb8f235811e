/*
 * Adapter that shows a list of strings in a RecyclerView, each row inflated from item_aimyinquiry
 * and starting from an empty list; the base adapter's convert callback hands every row straight to
 * convertInquiry.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import androidx.recyclerview.widget.RecyclerView

import com.jd.heakthy.hncm.patient.R
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder

class AIMyInquiryAdapter(rv: RecyclerView) : BaseQuickAdapter<String, BaseViewHolder>(rv, R.layout.item_aimyinquiry, ArrayList()) {
    override fun convert(holder: BaseViewHolder?, item: String?, position: Int, isScrolling: Boolean) {
        convertInquiry(holder, item, position, isScrolling)
    }

    protected fun convertInquiry(holder: BaseViewHolder?, item: String?, position: Int, isScrolling: Boolean) {
    }
}
