package com.jd.healthy.smartmedical.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import java.io.File

object WebUtil {

    /** Runs a script in the page. */
    @JvmStatic
    fun evaluate(webView: WebView?, js: String) {
        webView?.evaluateJavascript(js, null)
    }

    /** Calls the page function [name], with [param] as its one string argument when given. */
    @JvmStatic
    @JvmOverloads
    fun callFunction(webView: WebView?, name: String, param: String? = null) {
        // JSONObject.quote yields a quoted, escaped string, e.g. a"b becomes "a\"b"; with no param
        // the script is name().
        evaluate(webView, "$name(${if (param == null) "" else JSONObject.quote(param)})")
    }

    /** [acceptType] is one MIME type or a comma-separated list, as an input's accept attribute. */
    @JvmStatic
    fun createIntent(acceptType: String): Intent = createIntent(types(acceptType), false)

    @JvmStatic
    fun createIntent(acceptTypes: Array<String>, multiple: Boolean): Intent {
        // Blank entries, such as those from an empty accept attribute, are dropped first.
        val types = acceptTypes.filter { it.isNotBlank() }
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = if (types.size == 1) types[0] else "*/*"
        if (types.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
        return intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
    }

    @JvmStatic
    fun acceptsImages(acceptType: String): Boolean = acceptsImages(types(acceptType))

    @JvmStatic
    fun acceptsImages(acceptTypes: Array<String>): Boolean = accepts(acceptTypes, "image/")

    @JvmStatic
    fun acceptsVideo(acceptType: String): Boolean = acceptsVideo(types(acceptType))

    @JvmStatic
    fun acceptsVideo(acceptTypes: Array<String>): Boolean = accepts(acceptTypes, "video/")

    /** A new file in the cache for the camera ([action] image or video capture), shared through the app's FileProvider. */
    @JvmStatic
    fun createCaptureUri(action: String, activity: Activity): Uri? {
        val video = action == MediaStore.ACTION_VIDEO_CAPTURE
        val dir = File(activity.cacheDir, "capture").apply { mkdirs() }
        // Extension follows the action: .mp4 for video capture, .jpg for anything else.
        val file = File(dir, "${System.currentTimeMillis()}${if (video) ".mp4" else ".jpg"}")
        // The authority must match a provider declared as packageName.fileprovider covering the
        // capture folder, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
    }

    private fun types(acceptType: String) = acceptType.split(",").map { it.trim() }.toTypedArray()

    /** No type given, a wildcard, or a type of the [prefix] kind. */
    private fun accepts(acceptTypes: Array<String>, prefix: String): Boolean {
        val types = acceptTypes.filter { it.isNotBlank() }
        // An empty list accepts everything, so an empty accept attribute counts for both images
        // and video.
        return types.isEmpty() || types.any { it == "*/*" || it.startsWith(prefix) }
    }
}
