/*
 * Shows a multi-type list in which each entity reports an integer type through getItemType.
 * getViewType hands that type to the base adapter, which uses the init registrations to pick a
 * layout and an ItemProvider. The header provider reads login state, nickname and avatar from
 * UserManager on every bind. The setting providers draw an ActionItem's icon and title and wire
 * its callback. The three section variants reuse the single-item binding unchanged and differ only
 * in type and therefore in layout.
 */
package com.jd.heakthy.hncm.patient.ui.mine

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.callback.ActionItem
import com.jd.heakthy.hncm.patient.utils.ImageLoader
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.entity.MultiItemEntity
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.ItemProvider
import com.jd.healthy.smartmedical.base.utils.ClickThrottle
import com.jd.healthy.smartmedical.base.utils.ViewStyleUtils
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

/**
 * 我的页面配置
 */
class MineAdapter(recyclerView: RecyclerView, list: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(recyclerView, list) {

    /**
     * These values are the keys shared by the entities' getItemType and the addItemType
     * registrations below, so each one must stay distinct.
     */
    companion object {
        const val TYPE_HEADER = 1 //头部
        const val TYPE_SINGLE = 2//单独
        const val TYPE_SECTION_TOP = 3//块区头部
        const val TYPE_SECTION_MIDDLE = 4//块区中间
        const val TYPE_SECTION_BOTTOM = 5//块区底部
    }

    /**
     * Each registration pairs a type with its layout and provider class, so a new row kind needs a
     * constant, an entity returning it, and a line here.
     */
    init {
        addItemType(TYPE_HEADER, R.layout.item_mine_header, MineHeaderItem::class.java)
        addItemType(TYPE_SINGLE, R.layout.item_mine_setting_single, SettingItemSingle::class.java)
        addItemType(TYPE_SECTION_TOP, R.layout.item_mine_setting_section_top, SettingItemSectionTop::class.java)
        addItemType(TYPE_SECTION_MIDDLE, R.layout.item_mine_setting_section_middle, SettingItemSectionMiddle::class.java)
        addItemType(TYPE_SECTION_BOTTOM, R.layout.item_mine_setting_section_bottom, SettingItemSectionBottom::class.java)
    }


    /**
     * A null item throws IllegalArgumentException instead of falling back to a default type.
     */
    override fun getViewType(data: MultiItemEntity?): Int {
        if (data == null) throw IllegalArgumentException("wrong itemType")
        return data.getItemType()
    }

    /**
     * The key holds only the view type and an underscore, so type 3 gives "3_", and all items of
     * one type share the same key.
     */
    override fun getItemKey(data: MultiItemEntity?): String? {
        return "${getViewType(data)}_"
    }

    /**
     * 头部
     */
    class MineHeaderEntity : MultiItemEntity {
        override fun getItemType(): Int = TYPE_HEADER
    }

    /**
     * This class is open so the section entities inherit funcItem and change only the type they
     * report.
     */
    open class SettingEntitySingle(val funcItem: ActionItem) : MultiItemEntity {
        override fun getItemType(): Int = TYPE_SINGLE
    }

    class SettingEntitySectionTop(funcItem: ActionItem) : SettingEntitySingle(funcItem) {
        override fun getItemType(): Int = TYPE_SECTION_TOP
    }

    class SettingEntitySectionMiddle(funcItem: ActionItem) : SettingEntitySingle(funcItem) {
        override fun getItemType(): Int = TYPE_SECTION_MIDDLE
    }

    class SettingEntitySectionBottom(funcItem: ActionItem) : SettingEntitySingle(funcItem) {
        override fun getItemType(): Int = TYPE_SECTION_BOTTOM
    }

    //头部item
    class MineHeaderItem(adapter: BaseQuickAdapter<*, *>) :
        ItemProvider<BaseQuickAdapter<*, *>, BaseViewHolder, MineHeaderEntity>(adapter) {

        override fun convert(
            helper: BaseViewHolder?,
            data: MineHeaderEntity?,
            position: Int,
            isSelected: Boolean
        ) {
            // The entity is never read here, so only a null holder skips the bind.
            if (helper == null) return
            val mIvAvatar = helper.getView(R.id.ivMineAvatar) as SimpleDraweeView
            val mTvName = helper.getView(R.id.tvMineName) as TextView
            val mIvEdit = helper.getView(R.id.ivEditName) as ImageView

            if (UserManager.isLoggedIn()) {
                mTvName.text = UserManager.getNickName()
                mIvEdit.visibility = View.VISIBLE
                // TextUtils.isEmpty is true for both null and "", so in either case the image load
                // is skipped.
                if (!TextUtils.isEmpty(UserManager.getAvatar())) {
                    ImageLoader.loadImage(mIvAvatar, UserManager.getAvatar())
                }
                // This passes 0, where the logged-out branch passes the right-arrow drawable.
                ViewStyleUtils.setDrawableEnd(mTvName, 0)
                // Each bind replaces the row's listener. Login is checked again at click time
                // because the user may have logged out after this bind.
                helper.itemView.setOnClickListener {
                    if (ClickThrottle.isFastClick())
                        return@setOnClickListener
                    if (UserManager.isLoggedIn()) {
                        AppRouter.openEditName(UserManager.getNickName())
                    }
                }
            } else {
                mTvName.setText(R.string.login_register)
                // The cast makes the call resolve to the Uri overload, which clears the avatar.
                mIvAvatar.setImageURI(null as Uri?)
                mIvEdit.visibility = View.GONE
                ViewStyleUtils.setDrawableEnd(mTvName, R.drawable.img_arrow_right_1)
                // Unlike the logged-in branch, this listener has no fast-click throttle.
                helper.itemView.setOnClickListener {
                    AppRouter.openLogin()
                }
            }
        }
    }


    //设置item
    open class SettingItemSingle(adapter: BaseQuickAdapter<*, *>) :
        ItemProvider<BaseQuickAdapter<*, *>, BaseViewHolder, SettingEntitySingle>(adapter) {

        override fun convert(
            helper: BaseViewHolder?,
            data: SettingEntitySingle?,
            position: Int,
            isSelected: Boolean
        ) {
            // Binding is skipped when either the holder or the entity is null.
            if (helper == null || data == null) return
            val funcModel = data.funcItem
            val ivHead = helper.getView(R.id.ivHead) as ImageView
            val tvContent = helper.getView(R.id.tvSettingTitle) as TextView
            // iconRes and titleRes are resource ids, so they go through setImageResource and
            // setText(int) instead of being set as text.
            ivHead.setImageResource(funcModel.iconRes)
            tvContent.setText(funcModel.titleRes)
            // The callback is nullable, so a row without one ignores clicks.
            helper.itemView.setOnClickListener {
                funcModel.callback?.invoke()
            }
        }
    }

    /**
     * These subclasses add nothing. They exist so each section type can be registered with its own
     * provider class.
     */
    class SettingItemSectionTop(adapter: BaseQuickAdapter<*, *>) : SettingItemSingle(adapter)
    class SettingItemSectionMiddle(adapter: BaseQuickAdapter<*, *>) : SettingItemSingle(adapter)
    class SettingItemSectionBottom(adapter: BaseQuickAdapter<*, *>) : SettingItemSingle(adapter)
}
