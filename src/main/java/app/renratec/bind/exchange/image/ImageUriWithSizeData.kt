package app.renratec.bind.exchange.image

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * Holds an image Uri together with its width, height and size.
 */
@JsonClass(generateAdapter = true)
data class ImageUriWithSizeData(
    val uri: Uri,
    val width:Int,
    val height:Int,
    val size:Long,
)
