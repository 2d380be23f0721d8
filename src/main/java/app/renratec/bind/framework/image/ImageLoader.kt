package app.renratec.bind.framework.image

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/** Loads an image by url at a given size into a Picasso target. */
class ImageLoader private constructor() {

    fun load(url: String?, width: Int, height: Int, target: Target) {
        if (url.isNullOrEmpty()) {
            target.onBitmapFailed(IllegalArgumentException("no image url"), null)
            return
        }
        Picasso.get().load(url).resize(width, height).centerCrop().into(target)
    }

    companion object {
        private val instance = ImageLoader()

        fun getInstance(): ImageLoader = instance
    }
}
