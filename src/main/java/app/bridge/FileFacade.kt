package app.bridge

import app.chat.business.FileTransferBusinessImpl
import enums.FileType
import enums.ImageType

/**
 * File transfer calls, forwarded to FileTransferBusinessImpl: images fetched to local files, and
 * local files uploaded to the app's storage.
 */
object FileFacade {

    private val delegate = FileTransferBusinessImpl

    /** Downloads the image at [url] (once; later calls reuse the file); its local path, or "" when it fails. */
    suspend fun downloadImage(url: String?, type: ImageType): String = delegate.downloadImage(url.orEmpty(), type)

    /** Uploads the local file; the stored file's path on the server. */
    suspend fun uploadFile(localPath: String, fileType: FileType, fileName: String?): String =
        delegate.upload(localPath, fileType, fileName)

    /** The current account's local cache path of [url], fetched when missing. */
    suspend fun resolveFileUrl(url: String?, type: ImageType): String = delegate.getLocalCachePath(url.orEmpty(), type)
}
