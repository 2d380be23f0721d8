/*
 * Holds one collage image's url, thumbnailUrl, previewUrl, optional localUriString and size,
 * expiredTs, width and height, each with a default.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true
)
public data class PhotoCollageImageContent(
   val url: String = "",
   val thumbnailUrl: String = "",
   val previewUrl: String = "",
   val localUriString: String? = null,
   val expiredTs: Long = 0L,
   val width: Int = 0,
   val height: Int = 0,
   val size: Long? = null
)
