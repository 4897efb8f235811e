/*
 * Fills a Banner from a list of BannerBean and uses a default background when the list is null or
 * empty. Each bean becomes a BannerItem that carries its link and image URL. Item clicks route by
 * link: links containing ApiConst.boostGame need a logged-in user and get the user's pin appended,
 * and other links open as plain web pages.
 */
package com.jd.heakthy.hncm.patient.utils

import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.bean.BannerBean
import com.jd.healthy.smartmedical.base.utils.CollectionUtils
import com.jd.healthy.smartmedical.base.widget.Banner
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

object BannerUtils{

    @JvmStatic
    fun bindBanner(banner: Banner, list: List<BannerBean>?, defaultImageResId: Int = 0, dimensionRatio: String? = null, autoScroll: Boolean = true) {
        // Auto-scroll is turned off first, so an empty list leaves the banner static; only the
        // non-empty branch turns it back on.
        banner.setAuto(false)
        if (list.isNullOrEmpty()) {
            // With the default 0, Android removes the background instead of setting one.
            banner.setBackgroundResource(defaultImageResId)
        } else {
            // Clears any fallback background left by an earlier bind with an empty list.
            banner.background = null
            val itemArr = list.map {
                Banner.BannerItem().apply {
                    link = it.targetUrl
                    imageUrl = it.imageUrl
                }
            }
            CollectionUtils.ifNotNull(list){banner.setAuto(autoScroll)}
            banner.bannerList = itemArr
            banner.setOnItemClickListener {
                // The click index maps into itemArr, which keeps the same order and size as list.
                val bannerModel = itemArr[it]
                val link = bannerModel.link
                if (!link.isNullOrEmpty()) {
                    if (link.contains(ApiConst.boostGame)) {
                        if (UserManager.isLoggedIn()) {
                            // The pin is appended directly, with no separator, so the link must
                            // already end where the pin belongs.
                            AppRouter.openWebWithoutClose(link + UserManager.getUser().pin)
                        } else {
                            // A logged-out user gets the login screen, and this code does not open
                            // the link afterwards.
                            AppRouter.openLogin()
                        }
                    } else {
                        AppRouter.openWeb(link)
                    }
                }
            }
            // A ratio such as "16:9" is applied only when the parent is a ConstraintLayout, and
            // assigning layoutParams again makes the view lay out with it.
            if (!dimensionRatio.isNullOrBlank()) {
                banner.run {
                    val layoutParams = layoutParams
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        layoutParams.dimensionRatio = dimensionRatio
                        this.layoutParams = layoutParams
                    }
                }
            }
        }
    }

}
