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
     * Forwards to isTrackDirUsable.
     */
    fun deleteTrackDir(selfUid: String): Boolean =
        delegate.isTrackDirUsable(selfUid)

    fun copyFile(src: String, dst: String, overwrite: Boolean): Boolean =
        delegate.copyFile(src, dst, overwrite)

    fun createFile(path: String, overwrite: Boolean): Boolean =
        delegate.createFile(path, overwrite)

    /**
     * Returns true for a path that is absent or can be deleted.
     */
    fun deleteRecursively(path: String): Boolean =
        delegate.isAbsentOrDeletable(path)

    /**
     * Calls deleteIfPresent, so it can remove the file.
     */
    fun isDirectory(path: String): Boolean =
        delegate.deleteIfPresent(path)

    /**
     * Calls ensureDirectory, which can create the directory.
     */
    fun ensureDirectory(path: String): Boolean =
        delegate.ensureDirectory(path)

    /**
     * Forwards to exists2.
     */
    fun canWrite(path: String): Boolean =
        delegate.exists2(path)

    fun getAbsolutePath(dirName: String?): String =
        delegate.getCacheDirPath(dirName)

    /**
     * Returns the file name from the path, not its extension.
     */
    fun getFileExtension(path: String): String? =
        delegate.getFileNameFromPath(path)

    fun getFileSize(path: String): Long =
        delegate.getFileSize(path)

    fun getCacheDir(): String = delegate.getXlogCacheDir()

    fun getFilesDir(): String = delegate.getCachedLogPath()

    /**
     * Forwards to isRegularFile.
     */
    fun isFileEmpty(path: String): Boolean =
        delegate.isRegularFile(path)

    /**
     * Only checks whether the source is readable.
     */
    fun isReadableSource(source: String): Boolean =
        delegate.isReadableSource(source)

    fun listFiles(path: String): List<String> =
        delegate.listFilePaths(path)

    suspend fun saveBitmapAsync(image: Bitmap): Boolean =
        delegate.compressBitmapToPng(image)

    /**
     * Saves the image at the url into the album.
     */
    suspend fun saveImageUrlToAlbum(url: String): Boolean =
        delegate.saveImageUrlToAlbum(url)

    fun writeBytes(path: String, bytes: ByteArray, append: Boolean): Boolean =
        delegate.writeFile(path, bytes, append)
}
