// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): the gallery picker is not
// rebuilt. from(activity)…forResult(code) opens the system's picker for the chosen media types, and
// obtainResult(data) reads the picked items' uris from its answer.
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    companion object {
        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity)

        /** The uris the picker answered with (one or several), empty when none. */
        @JvmStatic
        fun obtainResult(data: Intent?): List<Uri> {
            if (data == null) return emptyList()
            val clip = data.clipData
            if (clip != null) return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
            return listOfNotNull(data.data)
        }

        /** The picked items as paths: a file's path, else the uri itself (a content uri). */
        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String> =
            obtainResult(data).map { if (it.scheme == "file") it.path.orEmpty() else it.toString() }
    }
}
