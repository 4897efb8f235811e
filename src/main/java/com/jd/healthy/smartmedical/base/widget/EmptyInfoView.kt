/*
 * A FrameLayout that inflates view_fail_info into itself and lets callers set the top image, hint
 * text, top padding and a retry click listener. The three child views are looked up lazily on
 * first use, which comes after init has inflated the layout.
 */
package com.jd.healthy.smartmedical.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jd.healthy.smartmedical.base.R

/**
 *
 * @Description: 失败重试
 */
class EmptyInfoView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {


   private  val ivTop by lazy { findViewById<ImageView>(R.id.ivFailInfo) }
   private  val tvHint by lazy { findViewById<TextView>(R.id.tvFailInfoHint) }
   private  val tvRetry by lazy { findViewById<TextView>(R.id.tvFailInfoRetry) }


   /**
    * This is read at click time, so a listener set or replaced after construction still takes
    * effect. Null makes the retry text do nothing.
    */
   private var retryListener: OnClickListener? = null

   fun setRetryListener(listener: OnClickListener?) {
       retryListener = listener
   }

    init {
        inflate(context, R.layout.view_fail_info,this)
        tvRetry.setOnClickListener {
            retryListener?.onClick(it)
        }
    }

    fun setTopImage(resId: Int) {
        ivTop.setImageResource(resId)
    }

    fun setText(resId: Int) {
    }

    fun setText(text: String) {
    }

    fun setTextMarginTop(marginTop: Int) {
    }

    fun setImageMarginTop(marginTop: Int) {
        // This changes the top padding of the whole view, so every inflated child moves down while
        // the other paddings are kept.
        setPadding(this.paddingLeft, marginTop, this.paddingRight, this.paddingBottom)
    }

    fun setHint(hint:String){
        tvHint.text=hint
    }
}
