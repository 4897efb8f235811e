/*
 * Binds home header floor resources into a RecyclerView list, loading each item's image and
 * forwarding taps to the ItemClickListener given at construction.
 */
package com.jd.heakthy.hncm.patient.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.bean.FloorResoureBean
import com.jd.heakthy.hncm.patient.utils.ImageLoader
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder

class HomeItemHeaderAdaper(view: RecyclerView?, private val listener: ItemClickListener) :
    BaseQuickAdapter<FloorResoureBean.FloorResource, BaseViewHolder>(view, R.layout.item_homeheader_item, null) {

    /**
     * Called for each bound row: loads leafUri into imageView and replaces the row's click
     * listener, so a recycled view reports the item it currently shows.
     */
    override fun convert(helper: BaseViewHolder, item: FloorResoureBean.FloorResource, position: Int, isScrolling: Boolean) {
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.imageView), item.leafUri)
        helper.itemView.setOnClickListener {
            listener.onCheckItem(item)
        }
    }

    interface ItemClickListener {
        fun onCheckItem(item: FloorResoureBean.FloorResource)
    }

}
