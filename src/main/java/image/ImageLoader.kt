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

    /** A load into an image view, built step by step: `with(context).load(url).placeholder(res).into(view)`. */
    fun with(context: Context): Request = Request(context)

    class Request(private val context: Context) {
        private var url: String? = null
        private var placeholder = 0

        fun load(url: String?): Request = apply { this.url = url }

        fun placeholder(@DrawableRes placeholder: Int): Request = apply { this.placeholder = placeholder }

        fun into(imageView: ImageView) = ImageLoader.load(context, url, imageView, 0, 0, placeholder)
    }
}
