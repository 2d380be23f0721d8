// Stand-in for Huawei HMS Scan Kit's RemoteView (com.huawei.hms:scan, served only by Huawei's
// repository): only the members the app calls. The real view runs the camera and decodes codes;
// this host has no camera, so the view is an empty frame and reports no scans.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout
import com.huawei.hms.ml.scan.HmsScan

class RemoteView private constructor(context: Context, val format: Int, val boundingBox: Rect?) : FrameLayout(context) {

    /** Receives the codes found in one camera frame. */
    fun interface OnResultCallback {
        fun onResult(result: Array<HmsScan>?)
    }

    private var callback: OnResultCallback? = null

    /** Set by [pauseContinuouslyScan]: no more results are reported. */
    var isPaused = false
        private set

    /** Stops reporting results (after the first code was taken). */
    fun pauseContinuouslyScan() {
        isPaused = true
    }

    fun setOnResultCallback(callback: OnResultCallback) {
        this.callback = callback
    }

    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() {
        callback = null
    }

    class Builder {
        private var context: Activity? = null
        private var format: Int = 0
        private var boundingBox: Rect? = null

        fun setContext(context: Activity): Builder = apply { this.context = context }
        fun setFormat(format: Int): Builder = apply { this.format = format }
        /** The area of the camera picture in which codes are looked for. */
        fun setBoundingBox(rect: Rect): Builder = apply { boundingBox = rect }
        fun build(): RemoteView = RemoteView(requireNotNull(context) { "setContext first" }, format, boundingBox)
    }
}
