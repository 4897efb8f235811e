/*
 * Builds styled text by appending segments to textBuilder and recording each segment's range and
 * style in spans. build copies the text into a SpannableStringBuilder and applies one span per
 * record. Ranges are fixed from the builder length at append time, so segments must be appended in
 * display order.
 */
package com.jd.healthy.smartmedical.base.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.annotation.ColorInt

class SpanHelper(text: String? = null) {

    enum class Type {
        Color, Size, Image, Link, NewLine
    }

    companion object

    /**
     * Each record's data type follows its type: an Int color, a Float scale, an ImageInfo or a
     * LinkInfo.
     */
    private val spans = mutableListOf<SpanInfo>()

    private val textBuilder = StringBuilder()

    /**
     * 追加文字信息
     */
    fun addColor(text: String, @ColorInt color: Int): SpanHelper {
        // start is the current length: after "Hi " (3 chars), adding "Bob" records the range 3 to
        // 6.
        val start = textBuilder.length
        textBuilder.append(text)
        spans.add(SpanInfo(start, textBuilder.length, Type.Color, color))
        return this
    }

    /**
     * 追加文字信息
     */
    fun addLink(text: String, @ColorInt normalColor: Int, listener: () -> Unit): SpanHelper {
        val start = textBuilder.length
        textBuilder.append(text)
        spans.add(
            SpanInfo(
                start, textBuilder.length, Type.Link, LinkInfo(
                    title = text, normalColor = normalColor, pressedColor = normalColor, listener = listener
                )
            )
        )
        return this
    }

    /**
     * 构建SpannableStringBuilder
     */
    fun build(context: Context): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(textBuilder)
        spans.forEach { spanInfo ->
            ssb.setSpan(
                when (spanInfo.type) {
                    Type.Color -> ForegroundColorSpan(spanInfo.data as Int)
                    Type.Size -> RelativeSizeSpan(spanInfo.data as Float)
                    Type.Image -> CenteredImageSpan(context, spanInfo.data as ImageInfo)
                    Type.Link -> CustomClickUrlSpan(spanInfo.data as LinkInfo)
                    Type.NewLine -> Unit
                }, spanInfo.start, spanInfo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Only spans is cleared; textBuilder keeps its text, so a second build returns the same
        // text with no styles.
        spans.clear()
        return ssb
    }

    /**
     * end is exclusive. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not take
     * the style.
     */
    class SpanInfo(
        val start: Int, val end: Int, val type: Type, val data: Any?
    )
}
