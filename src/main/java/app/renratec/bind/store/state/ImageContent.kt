package app.renratec.bind.store.state

/**
 * Image part of a chat message: the uploaded file (url, thumbnail, preview), the local copy it was
 * sent from (localUri, null for received images), its size in pixels and the photo's metadata.
 */
data class ImageContent(
    var url: String = "",
    val expiredTs: Long = 0L,
    var thumbnailUrl: String = "",
    var previewUrl: String = "",
    val localUri: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val meta: ImageMetaContent? = null,
)
