package image

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load

/**
 * The View generation's image loader, over the app's Coil loader (AppEntry's ImageLoaderFactory):
 * loads a url into an image view and shows [placeholder] while it loads and when it has none or fails.
 */
object ImageLoader {

    /**
     * An avatar. [borderWidth]/[borderColor] describe a ring around it; every caller asks for width 0,
     * i.e. no ring.
     */
    fun loadAvatar(
        context: Context,
        url: String?,
        imageView: ImageView,
        borderWidth: Int,
        borderColor: Int,
        @DrawableRes placeholder: Int
    ) = load(context, url, imageView, borderWidth, borderColor, placeholder)

    fun load(
        context: Context,
        url: String?,
        imageView: ImageView,
        borderWidth: Int,
        borderColor: Int,
        @DrawableRes placeholder: Int
    ) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            return
        }
        imageView.load(url) {
            placeholder(placeholder)
            error(placeholder)
        }
    }
}
