/*
 * Queues file paths and feeds them one at a time to a single MediaScannerConnection, so the
 * platform media store picks up new files. scan adds a path and connects if needed. Once
 * connected, the client scans the head of the queue, removes that path when its scan completes and
 * moves on. It disconnects when the queue is empty.
 */
package com.jd.healthy.smartmedical.base.utils

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import com.jd.healthy.smartmedical.base.BaseApplication
import java.io.File
import java.util.Collections

object MediaScannerUtil {

    private var mediaScanConn: MediaScannerConnection? = null
    private val client = MediaScannerClient()
    /**
     * A path stays here until its scan completes, so the head is the scan in progress; it is
     * synchronized because scanner callbacks can arrive on another thread.
     */
    private val toBeScanList: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private fun initMediaScanner() {
        if (mediaScanConn == null) {
            // With no application context, no connection is made and the path waits in the queue
            // until a later scan call.
            BaseApplication.getContext()?.let {
                mediaScanConn = MediaScannerConnection(it, client)
            }
        }
        mediaScanConn?.apply {
            if (isConnected) {
                scanNext()
            } else {
                connect()
            }
        }
    }

    private fun scanNext() {
        if (mediaScanConn == null) return
        toBeScanList.firstOrNull()?.let { path ->
            mediaScanConn?.scanFile(path, null)
        } ?: run {
            cancel()
        }
    }


    fun scan(path: String?) {
        if(path.isNullOrBlank()) return
        toBeScanList.add(path)
        initMediaScanner()
    }

    fun scan(file: File?) {
        file?.let {
            scan(file.absolutePath)
        }
    }

    fun cancel() {
        mediaScanConn?.disconnect()
        mediaScanConn = null
    }

    private class MediaScannerClient: MediaScannerConnection.MediaScannerConnectionClient {

        override fun onMediaScannerConnected() {
            Log.e("ScanDebug", "onMediaScannerConnected")
            scanNext()
        }

        override fun onScanCompleted(path: String?, uri: Uri?) {
            Log.e("ScanDebug", "onScanCompleted uri =-> %s" + uri)
            toBeScanList.remove(path)
            scanNext()
        }
    }
}
