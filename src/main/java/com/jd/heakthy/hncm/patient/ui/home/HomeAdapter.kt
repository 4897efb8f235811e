/*
 * Builds the home list from entity objects whose itemType picks both the layout and the binder.
 * The init block maps each of the seven type codes to a layout and an ItemProvider, and
 * getViewType reads the code straight from the entity. The header, key area and commonly rows
 * share one grid layout and ItemViewGrid, which tells them apart by entity class. The
 * health-science and footer rows share a title binder, while banner and section rows have their
 * own. Clicks inside the grids go to the companion's static listener.
 */
package com.jd.heakthy.hncm.patient.ui.home

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.heakthy.hncm.patient.api.bean.BannerData
import com.jd.heakthy.hncm.patient.api.bean.FloorResoureBean.FloorResource
import com.jd.heakthy.hncm.patient.api.bean.SectionData
import com.jd.heakthy.hncm.patient.utils.BannerUtils
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.entity.MultiItemEntity
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.ItemProvider
import com.jd.healthy.smartmedical.base.utils.setVisible
import com.jd.healthy.smartmedical.base.widget.Banner

/**
 * 首页各行：顶部入口、就诊服务、轮播、常用服务、健康科普、热门医生/视频/文章、底部
 */
class HomeAdapter(rv: RecyclerView, data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(rv, data) {

    /**
     * Each code maps to one registration in init. Adding a row type needs a new code, an entity
     * class that returns it, and an addItemType line.
     */
    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_KEY_AREA = 2
        const val TYPE_BANNER = 3
        const val TYPE_COMMONLY = 4
        const val TYPE_HEALTH_SCIENCE = 5
        const val TYPE_SECTION = 6
        const val TYPE_FOOTER = 7

        /**
         * Static and shared by every HomeAdapter, so whoever sets it last receives the clicks.
         * While it is null, grid and quick-link clicks do nothing.
         */
        @JvmStatic
        var listener: HomeAdapterListener? = null
    }

    init {
        addItemType(TYPE_HEADER, R.layout.item_home_grid, ItemViewHeader::class.java)
        addItemType(TYPE_KEY_AREA, R.layout.item_home_grid, ItemViewGrid::class.java)
        addItemType(TYPE_BANNER, R.layout.item_home_banner, ItemViewBanner::class.java)
        // The header, key area and commonly rows reuse item_home_grid. The binder chooses the
        // title and quick link by entity class.
        addItemType(TYPE_COMMONLY, R.layout.item_home_grid, ItemViewGrid::class.java)
        addItemType(TYPE_HEALTH_SCIENCE, R.layout.item_home_title, ItemViewTitle::class.java)
        addItemType(TYPE_SECTION, R.layout.item_home_section, ItemViewSection::class.java)
        addItemType(TYPE_FOOTER, R.layout.item_home_title, ItemViewTitle::class.java)
    }

    /**
     * The entity's own itemType is the view type, so it must be one of the seven registered codes.
     */
    override fun getViewType(data: MultiItemEntity): Int = data.itemType

    /**
     * The key is the type code alone, so rows of the same type get equal keys, for example "6" for
     * every section row.
     */
    override fun getItemKey(data: MultiItemEntity): String = data.itemType.toString()

    interface HomeAdapterListener {
        fun onQuickClick()
        fun onFunctionClick(item: FloorResource)
    }

    class HeaderEntity(val list: List<FloorResource>) : MultiItemEntity {
        override fun getItemType() = TYPE_HEADER
    }

    class KeyAreaEntity(val list: List<FloorResource>) : MultiItemEntity {
        override fun getItemType() = TYPE_KEY_AREA
    }

    class BannerEntity(val data: BannerData) : MultiItemEntity {
        override fun getItemType() = TYPE_BANNER
    }

    /**
     * This list is nullable, unlike the header and key area lists. The grid binder turns null into
     * an empty grid.
     */
    class CommonlyEntity(val list: List<FloorResource>?) : MultiItemEntity {
        override fun getItemType() = TYPE_COMMONLY
    }

    class HealthScienceEntity : MultiItemEntity {
        override fun getItemType() = TYPE_HEALTH_SCIENCE
    }

    class SectionListEntity(val data: SectionData) : MultiItemEntity {
        override fun getItemType() = TYPE_SECTION
    }

    class FooterEntity : MultiItemEntity {
        override fun getItemType() = TYPE_FOOTER
    }

    /**
     * 入口宫格：点击交给 listener.onFunctionClick；常用服务行带“便捷服务”入口（onQuickClick）
     */
    open class ItemViewGrid(adapter: RecyclerView.Adapter<*>?) : ItemProvider<HomeAdapter, BaseViewHolder, MultiItemEntity>(adapter) {
        override fun convert(helper: BaseViewHolder, data: MultiItemEntity, position: Int, isSelected: Boolean) {
            // Pairs a title resource with the items. The header row gets a null title, and any
            // other entity returns before anything is bound.
            val (title, items) = when (data) {
                is HeaderEntity -> null to data.list
                is KeyAreaEntity -> R.string.home_key_area to data.list
                is CommonlyEntity -> R.string.home_commonly to data.list
                else -> return
            }
            helper.getView<TextView>(R.id.tvHomeGridTitle).apply {
                setVisible(title != null)
                // setText(Int) treats the value as a string resource id.
                title?.let { setText(it) }
            }
            helper.getView<TextView>(R.id.tvHomeGridQuick).apply {
                setVisible(data is CommonlyEntity)
                // The click listener is set on every grid row, even when the link is hidden.
                setOnClickListener { listener?.onQuickClick() }
            }
            val grid = helper.getView<RecyclerView>(R.id.rvHomeGrid)
            // A new four-column GridLayoutManager is created on every bind. For example, six items
            // lay out as two rows of 4 and 2.
            grid.layoutManager = GridLayoutManager(grid.context, 4)
            // A fresh inner adapter is built on each bind, with the items copied into a new
            // mutable list. A click reads the companion listener at click time, not at bind time.
            grid.adapter = HomeItemHeaderAdaper(grid, object : HomeItemHeaderAdaper.ItemClickListener {
                override fun onCheckItem(item: FloorResource) {
                    listener?.onFunctionClick(item)
                }
            }).apply { setNewData(items.orEmpty().toMutableList()) }
        }
    }

    /**
     * Binds exactly as ItemViewGrid does.
     */
    class ItemViewHeader(adapter: RecyclerView.Adapter<*>?) : ItemViewGrid(adapter) {
        @JvmField
        var homeRepository: MainRepository? = null
    }

    class ItemViewBanner(adapter: RecyclerView.Adapter<*>?) : ItemProvider<HomeAdapter, BaseViewHolder, MultiItemEntity>(adapter) {
        override fun convert(helper: BaseViewHolder, data: MultiItemEntity, position: Int, isSelected: Boolean) {
            // The cast holds because only TYPE_BANNER maps to this binder, and only BannerEntity
            // returns that type.
            val banner = (data as BannerEntity).data
            // Passes the banner's ratio by name. The other BannerUtils parameters keep their
            // defaults.
            BannerUtils.bindBanner(helper.getView<Banner>(R.id.banner), banner.list, dimensionRatio = banner.ratio)
        }
    }

    class ItemViewTitle(adapter: RecyclerView.Adapter<*>?) : ItemProvider<HomeAdapter, BaseViewHolder, MultiItemEntity>(adapter) {
        override fun convert(helper: BaseViewHolder, data: MultiItemEntity, position: Int, isSelected: Boolean) {
            // FooterEntity shows the footer text. Any other entity here, which can only be
            // HealthScienceEntity, shows the health-science title.
            helper.getView<TextView>(R.id.tvHomeRowTitle).setText(
                    if (data is FooterEntity) R.string.home_footer else R.string.home_health_science)
        }
    }

    class ItemViewSection(adapter: RecyclerView.Adapter<*>?) : ItemProvider<HomeAdapter, BaseViewHolder, MultiItemEntity>(adapter) {
        override fun convert(helper: BaseViewHolder, data: MultiItemEntity, position: Int, isSelected: Boolean) {
            // The cast holds because only SectionListEntity returns TYPE_SECTION.
            val section = (data as SectionListEntity).data
            helper.getView<ImageView>(R.id.ivSectionTitle).setImageResource(section.titleResId)
            helper.getView<TextView>(R.id.tvSectionMore).apply {
                // The more link shows only when the section is enabled, but its text and click
                // handler are set either way.
                setVisible(section.enabled)
                text = section.moreTxt
                // onMoreClick is nullable, so a section without it ignores clicks.
                setOnClickListener { section.onMoreClick?.invoke(it) }
            }
            helper.getView<LinearLayout>(R.id.llSectionItems).apply {
                // Rows are recycled, so clearing first stops a rebound row from keeping the
                // previous section's item views.
                removeAllViews()
                // Null items are dropped. Each remaining item gets a new view from the section's
                // viewProvider on every bind.
                section.data.filterNotNull().forEach { addView(section.viewProvider.getView(it)) }
            }
        }
    }
}
