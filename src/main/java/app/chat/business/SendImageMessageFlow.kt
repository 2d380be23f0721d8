/*
 * Starts the photo upload and the metadata enrichment concurrently and returns their results as a
 * pair, with the upload result first.
 */
package app.chat.business

import app.renratec.bind.store.state.ImageMetaContent
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import photo.pick.PhotoPickResult

class SendImageMessageFlow(
    private val photo: PhotoPickResult,
    private val content: ImageMetaContent
) {
    suspend operator fun invoke(): Pair<String, ImageMetaContent> =
        coroutineScope {
            val imageUrlTask = async { ImageUploadTask(photo).invoke() }
            val metaTask = async { MetaUploadTask(content).invoke() }
            Pair(
                imageUrlTask.await(),
                metaTask.await()
            )
        }
}
