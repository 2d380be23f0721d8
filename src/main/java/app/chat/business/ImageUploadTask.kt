package app.chat.business

import enums.FileType
import photo.pick.PhotoPickResult

class ImageUploadTask(
    private val photo: PhotoPickResult
) {
    /**
     * Uploads the photo from its local path as a chat image file.
     */
    suspend operator fun invoke(): String {
        return updateReadReceipt(photo.localPath, FileType.CHAT_IMAGE)
    }
}
