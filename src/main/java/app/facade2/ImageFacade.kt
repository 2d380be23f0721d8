/*
 * Delegates every photo-preview operation to PhotoPreviewHelper: caching a URL, paging newer or
 * older chat photos from a send-time and message-id cursor, loading a window around one message,
 * and choosing a preview path. Only the path and previewability checks run without suspending.
 */
package app.facade2

import app.launch.PhotoPreviewHelper
import app.model2.ChatMessagePhotoPage
import app.model2.ChatMessagePhotoWindow
import app.renratec.bind.store.state.ImageContent

object ImageFacade {
    private val repository = PhotoPreviewHelper
    suspend fun cacheUrl(url: String): String{
        return repository.cachePhotoPreview(url)
    }
    suspend fun loadNewer(cursorSendTime: Long,cursorMessageId: String): ChatMessagePhotoPage? {
        return repository.fetchNewerPhotos(cursorSendTime, cursorMessageId)
    }
    suspend fun loadOlder(cursorSendTime: Long,cursorMessageId: String): ChatMessagePhotoPage? {
        return repository.fetchOlderPhotos(cursorSendTime, cursorMessageId)
    }
    fun localPath(sourceUrl: String): String {
        return repository.resolvePreviewPath(sourceUrl)
    }
    /**
     * Arguments reach pickPreviewSource in the same order, and the choice among local, preview and
     * source paths is made there.
     */
    fun resolveImagePath(localUriString: String,previewUrl: String,sourceUrl: String,checkLocal: Boolean): String {
        return repository.pickPreviewSource(localUriString, previewUrl, sourceUrl, checkLocal)
    }

    fun isPreviewable(content: ImageContent): Boolean {
        return repository.isPreviewable(content)
    }
    suspend fun loadAround(anchorMessageId: String): ChatMessagePhotoWindow? {
        return repository.loadPhotoWindow(anchorMessageId)
    }
}
