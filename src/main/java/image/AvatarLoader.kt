package image

import android.content.Context
import android.widget.ImageView
import coil.load
import java.io.File

/** Shows a local avatar image file. */
object AvatarLoader {
    fun load(context: Context, file: File, imageView: ImageView) {
        imageView.load(file)
    }
}
