/*
 * Immutable record of one photo message for preview: its URLs, a local URI string, pixel
 * dimensions, optional image metadata, and ready-made date, time, title and address texts.
 */
package app.home.map

import app.renratec.bind.store.state.ImageMetaContent

data class ChatMessagePhotoPreviewItem(
    val messageId: String,
    val avatarUrl: String,
    val previewUrl: String,
    val downloadUrl: String,
    val localUriString: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val imageMeta: ImageMetaContent?,
    val semanticDateText: String,
    val standardTimeText: String,
    val displayTimeText: String,
    val navigationTitle: String,
    val navigationSubTitle: String,
    val displayAddress: String
)
