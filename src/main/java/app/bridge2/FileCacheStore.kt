package app.bridge2

import enums.ImageType

/**
 * Per-user download cache of chat files: <cache dir>/file_cache/<uid>/<type>/<file name>.
 */
object FileCacheStore {

    fun cachePath(uid: String, mediaFile: ImageType, fileName: String): String {
        val dir = FileBridge.joinPath(FileBridge.joinPath(FileBridge.getCacheDirPath("file_cache"), uid), mediaFile.name)
        return FileBridge.joinPath(dir, fileName)
    }

    /** Writes the bytes to the cache path; the path, or "" when the file could not be written. */
    fun save(uid: String, mediaFile: ImageType, fileName: String, bytes: ByteArray): String {
        val path = cachePath(uid, mediaFile, fileName)
        java.io.File(path).parentFile?.mkdirs()
        return if (FileBridge.writeBytes(path, bytes, false)) path else ""
    }
}
