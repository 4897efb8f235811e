/*
 * Wraps Fresco in two ways: it can hand a URL straight to a SimpleDraweeView, or it can fetch a
 * decoded bitmap through the image pipeline for a subscriber the caller supplies.
 */
package com.jd.heakthy.hncm.patient.utils

import android.content.Context
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.request.ImageRequest

object ImageLoadUtil {
    fun loadImage(view: SimpleDraweeView, url: String) = view.setImageURI(url)

    fun downLoadImage(context: Context, url: String, subscriber: BaseBitmapDataSubscriber) {
        val imageRequest = ImageRequest.fromUri(url)
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
        // Results reach the subscriber on the UI thread, so its callbacks can update views
        // directly.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }
}
