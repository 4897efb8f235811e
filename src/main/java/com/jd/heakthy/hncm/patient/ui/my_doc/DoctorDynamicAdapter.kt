/*
 * Binds Article items into item_doctor_dynamic rows with title, publish time, cover, view count
 * and, for videos, a duration label. Tapping a row opens the article detail page through
 * ArticleClickListener.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.jd.heakthy.hncm.patient.R
import com.jd.heakthy.hncm.patient.api.bean.DoctorDynamicListBean.Article
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder
import com.jd.healthy.smartmedical.base.utils.DurationUtils
import com.jd.healthy.smartmedical.base.utils.setVisible

import java.util.concurrent.TimeUnit

class DoctorDynamicAdapter(rv: RecyclerView) : BaseQuickAdapter<Article, BaseViewHolder>(rv, R.layout.item_doctor_dynamic, ArrayList()) {
    override fun convert(holder: BaseViewHolder?, item: Article?, position: Int, isScrolling: Boolean) {
        bindArticle(holder, item, position, isScrolling)
    }

    protected fun bindArticle(holder: BaseViewHolder?, article: Article?, position: Int, isScrolling: Boolean) {
        if (holder != null && article != null) {
            val tvTitle = holder.getView<TextView>(R.id.tvHotArticleTitle)
            val cover = holder.getView<SimpleDraweeView>(R.id.ivHotArticleAlbum)
            val tvReadCount = holder.getView<TextView>(R.id.tvHotArticleReadCount)
            val tvTime = holder.getView<TextView>(R.id.tvHotArticleTime)
            val tvDuration = holder.getView<TextView>(R.id.tvHotArticleVideoDuration)

            tvTitle.text = article.toolName
            tvTime.text = article.publishTime

            // An articleType of 2 marks a video; every other value is shown as a text article.
            val isVideo = article.articleType == 2
            // The duration label is hidden for non-videos, so a recycled row never keeps a stale
            // duration.
            tvDuration.setVisible(isVideo)
            if (isVideo) {
                // The duration field is read as seconds and formatted by DurationUtils.
                tvDuration.text = DurationUtils.format(article.duration.toLong(), TimeUnit.SECONDS)
                // Videos label their count as plays (播放) and use imageUrl as the cover; text
                // articles label it as reads (阅读) and use titlePicUrl.
                tvReadCount.text = "播放 ${article.pv}"
                cover.setImageURI(article.imageUrl)
            } else {
                tvReadCount.text = "阅读 ${article.pv}"
                cover.setImageURI(article.titlePicUrl)
            }

            // A new listener is set on every bind, so the click always opens the article currently
            // shown in the row.
            holder.itemView.setOnClickListener(ArticleClickListener(article))
        }
    }
}
