package app.bridge2

import android.graphics.Bitmap

import util.FileUtilImpl

/**
 * Many members forward to delegate methods with other meanings; what they do depends on the call
 * on the right, not the member name.
 */
object FileBridge {
    private val delegate: FileUtilImpl = FileUtilImpl

    fun joinPath(baseDir: String, child: String): String =
        delegate.resolvePath(baseDir, child)

    /**
     * Forwards to deleteTrackDir.
     */
    fun deleteTrackDir(selfUid: String): Boolean =
        delegate.deleteTrackDir(selfUid)

    fun copyFile(src: String, dst: String, overwrite: Boolean): Boolean =
        delegate.copyFile(src, dst, overwrite)

    fun createFile(path: String, overwrite: Boolean): Boolean =
        delegate.createFile(path, overwrite)

    /**
     * Returns true for a path that is absent or can be deleted.
     */
    fun deleteRecursively(path: String): Boolean =
        delegate.deleteRecursivelyIfPresent(path)

    /**
     * Calls deleteIfPresent, so it can remove the file.
     */
    fun deleteIfPresent(path: String): Boolean =
        delegate.deleteIfPresent(path)

    /**
     * Calls ensureDirectory, which can create the directory.
     */
    fun ensureDirectory(path: String): Boolean =
        delegate.ensureDirectory(path)

    /**
     * Forwards to exists.
     */
    fun exists(path: String): Boolean =
        delegate.exists(path)

    fun getCacheDirPath(dirName: String?): String =
        delegate.getCacheDirPath(dirName)

    /**
     * Returns the file name from the path.
     */
    fun getFileName(path: String): String? =
        delegate.getFileNameFromPath(path)

    fun getFileSize(path: String): Long =
        delegate.getFileSize(path)

    fun getXlogCacheDir(): String = delegate.getXlogCacheDir()

    fun getLogDir(): String = delegate.getCachedLogPath()

    /**
     * Forwards to isRegularFile.
     */
    fun isFile(path: String): Boolean =
        delegate.isRegularFile(path)

    /**
     * Only checks whether the source is readable.
     */
    fun isReadableSource(source: String): Boolean =
        delegate.isReadableSource(source)

    fun listFiles(path: String): List<String> =
        delegate.listFilePaths(path)

    suspend fun saveBitmapAsync(image: Bitmap): Boolean =
        delegate.saveBitmapToAlbum(image)

    /**
     * Saves the image at the url into the album.
     */
    suspend fun saveImageUrlToAlbum(url: String): Boolean =
        delegate.saveImageUrlToAlbum(url)

    fun writeBytes(path: String, bytes: ByteArray, append: Boolean): Boolean =
        delegate.writeFile(path, bytes, append)
}
