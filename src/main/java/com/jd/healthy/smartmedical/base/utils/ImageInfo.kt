package com.jd.healthy.smartmedical.base.utils

//图片id，图片左右间距
class ImageInfo(val imgResId: Int, val leftMargin: Float, val rightMargin: Float,val clickRunnable: ((() -> Unit)?) = null)
