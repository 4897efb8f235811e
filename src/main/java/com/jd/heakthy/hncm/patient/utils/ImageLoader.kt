/*
 * Wraps Fresco. loadImage passes a URL to a drawee view. prefetchImage fetches and decodes the
 * bitmap through the image pipeline and delivers the result to the subscriber on the UI thread.
 */
package com.jd.heakthy.hncm.patient.utils

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

object ImageLoader {

    fun loadImage(view: SimpleDraweeView, url: String) {
        view.setImageURI(url)
    }

    fun prefetchImage(context: Context, url: String, subscriber: com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber) {
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context).subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance())
    }

}
