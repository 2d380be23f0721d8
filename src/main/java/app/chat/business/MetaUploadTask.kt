/*
 * Passes the image metadata through enrichImageMeta and returns the enriched result.
 */
package app.chat.business

import app.renratec.bind.store.state.ImageMetaContent

class MetaUploadTask(
    private val content: ImageMetaContent
) {
    suspend operator fun invoke(): ImageMetaContent {
        return enrichImageMeta(content)
    }
}
