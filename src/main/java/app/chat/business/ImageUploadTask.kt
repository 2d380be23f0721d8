/*
 * Uploads the picked photo's local path as a CHAT_IMAGE file and returns FileFacade's resulting
 * string.
 */
package app.chat.business

import app.bridge.FileFacade
import enums.FileType
import photo.pick.PhotoPickResult

class ImageUploadTask(
    private val photo: PhotoPickResult
) {
    suspend operator fun invoke(): String {
        return FileFacade.uploadFile(photo.localPath, FileType.CHAT_IMAGE, null)
    }
}
