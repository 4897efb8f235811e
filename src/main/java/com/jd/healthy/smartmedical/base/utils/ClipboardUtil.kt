/*
 * Reads and clears the system clipboard through ClipboardManager, returning null or doing nothing
 * when the service is unavailable.
 */
package com.jd.healthy.smartmedical.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * <pre>
 *     desc  : 剪切板相关工具
 * </pre>
 */

object ClipboardUtil {
    @JvmStatic
    fun getClipboardInfo(context: Context): String? {
        // Stays null when there is no manager, no clip, no items, or the first item yields no
        // text.
        var text: String? = null
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboardManager != null) {
            val clipData = clipboardManager.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                if (item != null) {
                    // Only the first item is read; coerceToText also turns URI or intent items
                    // into text.
                    text = item.coerceToText(context)?.toString()
                }
            }
        }
        return text
    }

    @JvmStatic
    fun clear(context: Context) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboardManager != null) {
            try {
                // Re-sets the current clip, then replaces it with an empty plain-text clip.
                clipboardManager.setPrimaryClip(clipboardManager.primaryClip!!)
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
            } catch (e: Exception) {
                // Failures are printed and not rethrown.
                e.printStackTrace()
            }

        }
    }
}
