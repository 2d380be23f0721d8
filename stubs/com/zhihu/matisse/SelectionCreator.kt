// Stand-in for Matisse's SelectionCreator (com.zhihu.android:matisse, not served by Maven Central): the
// pick's options; forResult opens the system picker with the media types and the number allowed (the
// look options — theme, counting, camera, orientation, thumbnails, engine, preview — have no system counterpart).
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine

class SelectionCreator internal constructor(private val matisse: Matisse, private val mimeTypes: Set<MimeType>) {
    private var maxSelectable = 1

    fun theme(themeId: Int) = this

    fun countable(countable: Boolean) = this

    fun capture(enable: Boolean) = this

    fun maxSelectable(maxSelectable: Int) = apply { this.maxSelectable = maxSelectable }

    fun restrictOrientation(orientation: Int) = this

    fun thumbnailScale(scale: Float) = this

    fun imageEngine(imageEngine: ImageEngine) = this

    fun showSingleMediaType(showSingleMediaType: Boolean) = this

    fun showPreview(showPreview: Boolean) = this

    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.type }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        @Suppress("DEPRECATION")
        matisse.activity.startActivityForResult(intent, requestCode)
    }
}
