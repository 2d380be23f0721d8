package params

/**
 * Opens the photo preview page on the photo of one chat message.
 */
data class PhotoPreviewParams(
    val messageId: String,
) : PageParam
