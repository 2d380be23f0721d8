/*
 * Provides file, cache, log-directory and photo-album helpers in a single object, built on
 * java.io.File and the Android content resolver. File-creating helpers first create missing parent
 * directories through ensureDirectory. isDirectoryWritable adds a probe file on top of that to
 * choose the log directory, and the choice is made once, lazily. Saving a URL to the album first
 * treats it as a local path or a file or content URI, and downloads it to a temporary cache file
 * only when that attempt returns null. Most operations report failure as false, null or an empty
 * list rather than throwing.
 */
package util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.bridge2.DateBridge
import app.renratec.bind.app.AppEntry
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.saveBitmap

object FileUtilImpl {
    /**
     * Computed on first access under a lock, so the writability probe runs once per process and
     * later callers, getCachedLogPath included, get the same string even if the directory stops
     * being writable.
     */
    val logPath: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveLogDir()
    }

    private val imageFormat = Bitmap.CompressFormat.PNG

    private fun resolveLogDir(): String {
        // getExternalFilesDir returns null when shared storage is unavailable, which skips
        // straight to the internal fallback below.
        AppEntry.getInstance().getExternalFilesDir(null)?.let { externalRoot ->
            val dir = resolvePath(externalRoot.absolutePath, "bind/log")
            if (isDirectoryWritable(dir)) {
                return dir
            }
        }

        val internalRoot = AppEntry.getInstance().getDir("bind", Context.MODE_PRIVATE)
        val dir = resolvePath(internalRoot.absolutePath, "log")
        // The result of ensureDirectory is ignored, so this path is returned even if it could not
        // be created.
        ensureDirectory(dir)
        return dir
    }

    fun isRegularFile(path: String): Boolean {
        return File(path).isFile
    }

    fun getFileSize(path: String): Long {
        val file = File(path)
        // Missing paths and directories both give 0, so 0 does not tell an empty file from an
        // absent one.
        if (!file.exists() || !file.isFile) return 0L
        return file.length()
    }

    // Identifies the image format from the file's leading magic bytes.
    private fun detectImageExtension(file: File): String? {
        // A single read may fill fewer than 16 bytes, and returns -1 for an empty file, so every
        // check below tests count before indexing and an empty file yields null.
        val header = ByteArray(16)
        val count = try {
            file.inputStream().use { it.read(header) }
        } catch (_: Exception) {
            return null
        }
        if (count >= 3 &&
            header[0].toUnsignedByte() == 0xFF &&
            header[1].toUnsignedByte() == 0xD8 &&
            header[2].toUnsignedByte() == 0xFF
        ) {
            return "jpg"
        }

        val pngSignature = intArrayOf(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        if (count >= 8 && pngSignature.indices.all { header[it].toUnsignedByte() == pngSignature[it] }) {
            return "png"
        }
        if (count >= 6 && (matchesBytesAt(header, 0, "GIF87a") || matchesBytesAt(header, 0, "GIF89a"))) {
            return "gif"
        }
        if (count >= 12 &&
            matchesBytesAt(header, 0, "RIFF") &&
            matchesBytesAt(header, 8, "WEBP")
        ) {
            return "webp"
        }
        // An unrecognized brand after the ftyp marker returns null at once instead of falling
        // through to the later checks.
        if (count >= 12 && matchesBytesAt(header, 4, "ftyp")) {
            return when {
                matchesBytesAt(header, 8, "heic") || matchesBytesAt(header, 8, "heix") ||
                    matchesBytesAt(header, 8, "hevc") || matchesBytesAt(header, 8, "hevx") -> "heic"

                matchesBytesAt(header, 8, "mif1") || matchesBytesAt(header, 8, "msf1") -> "heif"

                matchesBytesAt(header, 8, "avif") || matchesBytesAt(header, 8, "avis") -> "avif"

                else -> null
            }
        }
        if (count >= 2 && header[0].toUnsignedByte() == 0x42 && header[1].toUnsignedByte() == 0x4D) {
            return "bmp"
        }
        if (count >= 4 &&
            ((header[0].toUnsignedByte() == 0x49 && header[1].toUnsignedByte() == 0x49 &&
                header[2].toUnsignedByte() == 0x2A && header[3].toUnsignedByte() == 0x00) ||
                (header[0].toUnsignedByte() == 0x4D && header[1].toUnsignedByte() == 0x4D &&
                    header[2].toUnsignedByte() == 0x00 && header[3].toUnsignedByte() == 0x2A))
        ) {
            return "tiff"
        }
        return null
    }

    /**
     * Each character code is compared to an unsigned byte, so only single-byte characters can
     * match; a range past the array end gives false instead of throwing, e.g. "WEBP" at offset 8
     * needs at least 12 bytes.
     */
    fun matchesBytesAt(bytes: ByteArray, offset: Int, value: String): Boolean {
        if (offset < 0 || value.length + offset > bytes.size) return false
        return value.indices.all { index ->
            bytes[offset + index].toUnsignedByte() == value[index].code
        }
    }

    /**
     * Masking with 0xFF turns a signed byte such as -1 into 255, so comparisons with hex literals
     * above 0x7F succeed.
     */
    fun Byte.toUnsignedByte(): Int {
        return this.toInt() and 0xFF
    }

    fun createFile(path: String, overwrite: Boolean): Boolean {
        val file = File(path)
        if (file.exists()) {
            if (!overwrite) {
                // Without overwrite an existing entry counts as success only when it is a regular
                // file; a directory at the path gives false.
                return file.isFile
            }
            // With overwrite, delete fails on a non-empty directory, which gives false.
            if (!file.delete()) {
                return false
            }
        }

        file.parentFile?.let { parent ->
            if (!ensureDirectory(parent.absolutePath)) {
                return false
            }
        }

        return try {
            // createNewFile returns false if something appeared at the path after the delete.
            file.createNewFile()
        } catch (_: IOException) {
            false
        }
    }

    fun copyFile(src: String, dst: String, overwrite: Boolean): Boolean {
        val from = File(src)
        if (!from.exists() || !from.isFile) {
            return false
        }

        val to = File(dst)
        to.parentFile?.let { parent ->
            if (!ensureDirectory(parent.absolutePath)) {
                return false
            }
        }

        return try {
            // copyTo throws when the target exists and overwrite is false, and the catch turns
            // that into false.
            from.copyTo(to, overwrite = overwrite)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun deleteIfPresent(path: String): Boolean {
        val file = File(path)
        // An absent path counts as success, so repeated calls agree; a non-empty directory cannot
        // be deleted this way.
        if (!file.exists()) return true
        return file.delete()
    }

    fun exists(path: String): Boolean {
        return File(path).exists()
    }

    fun getCacheDirPath(dirName: String?): String {
        return getCacheDir(AppEntry.getInstance(), dirName).absolutePath
    }

    fun getCacheDir(context: Context, dirName: String?): File {
        // When cacheDir is null, a cache directory beside filesDir is used; the mkdirs result is
        // not checked.
        val cacheRoot = context.cacheDir ?: File(context.filesDir.parentFile, "cache")
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs()
        }

        if (dirName.isNullOrEmpty()) {
            return cacheRoot
        }

        val cacheDir = File(cacheRoot, dirName)
        // If the subdirectory cannot be created, the root is returned instead, so callers may get
        // a directory other than the one they named.
        return if (cacheDir.exists() || cacheDir.mkdirs()) {
            cacheDir
        } else {
            cacheRoot
        }
    }

    fun resolvePath(baseDir: String, child: String): String {
        return File(baseDir, child).absolutePath
    }

    fun ensureDirectory(path: String): Boolean {
        val directory = File(path)
        if (directory.exists()) {
            // A regular file at the path gives false rather than being replaced.
            return directory.isDirectory
        }
        return directory.mkdirs()
    }

    // Checks writability by creating and removing a probe file in the directory.
    fun isDirectoryWritable(path: String): Boolean {
        if (!ensureDirectory(path)) {
            return false
        }

        // The timestamp makes a clash with an existing file unlikely, and createFile with
        // overwrite would delete such a file anyway.
        val probePath = resolvePath(path, ".writable_check_${DateBridge.currentMillis()}")
        if (!createFile(probePath, overwrite = true)) {
            return false
        }
        // The directory counts as writable only if the probe was both created and removed.
        return deleteIfPresent(probePath)
    }

    /**
     * A blank uid or missing external storage gives true. Otherwise the uid's track
     * directory is deleted recursively when present, and the result reports whether that deletion
     * succeeded.
     */
    fun deleteTrackDir(selfUid: String): Boolean {
        if (selfUid.isBlank()) {
            return true
        }

        val externalRoot = AppEntry.getInstance().getExternalFilesDir(null)
            ?: return true
        // Resolves to <external files dir>/<uid>/track.
        val trackDir = File(resolvePath(externalRoot.absolutePath, selfUid), "track").absolutePath
        return deleteRecursivelyIfPresent(trackDir)
    }

    fun deleteRecursivelyIfPresent(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return true
        }
        return file.deleteRecursively()
    }

    suspend fun saveBitmapToAlbum(image: Bitmap): Boolean {
        return saveBitmap(image, imageFormat, 100) != null
    }

    suspend fun saveImageUrlToAlbum(url: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A null result means the string is not a local file or content URI, and only then is
            // it downloaded; a false from a local save is returned without trying the network.
            saveImageToAlbum(url)?.let { return@withContext it }

            val tempFile = downloadRemoteImageToTempFile(url) ?: return@withContext false
            try {
                saveImageToAlbum(tempFile.absolutePath) ?: false
            } finally {
                // The temporary download is removed whether or not the album save succeeded.
                tempFile.delete()
            }
        }
    }

    fun getFileNameFromPath(path: String): String {
        val originalPath = path.substringBefore("?").substringBefore("#")
        val index = originalPath.lastIndexOf("/")
        return if (index < 0 || index >= originalPath.length - 1) {
            originalPath
        } else {
            originalPath.substring(index + 1)
        }
    }

    fun getXlogCacheDir(): String {
        // Created on every call; a failed creation still returns the path.
        val dir = File(AppEntry.getInstance().filesDir, "bind/xlog_cache").absolutePath
        ensureDirectory(dir)
        return dir
    }

    fun getCachedLogPath(): String {
        return logPath
    }

    fun readFileBytes(path: String): ByteArray? {
        return try {
            File(path).readBytes()
        } catch (_: Exception) {
            null
        }
    }

    fun writeFile(path: String, bytes: ByteArray, append: Boolean): Boolean {
        val file = File(path)
        file.parentFile?.let { parent ->
            if (!ensureDirectory(parent.absolutePath)) {
                return false
            }
        }

        return try {
            // Appending reads the whole old content and rewrites the file with the new bytes
            // added, so memory grows with file size; a failed read returns false before anything
            // is written.
            val mergedBytes = if (append && file.exists()) {
                val previous = readFileBytes(path) ?: return false
                previous + bytes
            } else {
                bytes
            }
            file.writeBytes(mergedBytes)
            true
        } catch (_: Exception) {
            false
        }
    }

    fun listFilePaths(path: String): List<String> {
        // listFiles returns null for a non-directory or an I/O error, which becomes an empty list.
        return File(path).listFiles()?.map(File::getAbsolutePath) ?: emptyList()
    }

    fun isReadableSource(source: String): Boolean {
        val uri = Uri.parse(source)
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            // Without a scheme the string is treated as a plain file path.
            null, "" -> {
                val file = File(source)
                file.isFile && file.canRead()
            }

            "file" -> {
                val file = File(uri.path ?: return false)
                file.isFile && file.canRead()
            }

            "content" -> try {
                // A content URI counts as readable if an input stream opens; the stream is closed
                // at once by use.
                AppEntry.getInstance().contentResolver.openInputStream(uri)?.use { true } ?: false
            } catch (_: Exception) {
                false
            }

            else -> false
        }
    }

    private suspend fun downloadRemoteImageToTempFile(url: String): File? {
        return withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            var tempFile: File? = null
            try {
                // URLs whose connection is not an HttpURLConnection give null; HTTPS connections
                // are subclasses and pass.
                connection = (URL(url).openConnection() as? HttpURLConnection) ?: return@withContext null
                connection.instanceFollowRedirects = true
                connection.requestMethod = "GET"
                connection.connectTimeout = 30000
                connection.readTimeout = 60000
                connection.connect()

                // Any non-2xx status, including unfollowed redirects, aborts before a temp file
                // exists.
                if (connection.responseCode !in 200..299) {
                    return@withContext null
                }

                // Created in the cache dir with a neutral suffix; the real extension is chosen
                // after sniffing the content.
                tempFile = File.createTempFile(
                    "album_download_",
                    ".download",
                    AppEntry.getInstance().cacheDir
                )
                connection.inputStream.use {
                    tempFile.outputStream().use(it::copyTo)
                }

                // An empty body is discarded, since no image header could be detected.
                if (!tempFile.isFile || tempFile.length() <= 0L) {
                    tempFile.delete()
                    return@withContext null
                }

                val extension = detectImageExtension(tempFile)
                if (extension == null) {
                    tempFile.delete()
                    return@withContext null
                }

                // The rename gives the file its detected extension because saveImageToAlbum maps
                // the extension to a MIME type, e.g. album_download_42.download becomes
                // album_download_42.png.
                val targetFile = File(tempFile.parentFile, "${tempFile.nameWithoutExtension}.$extension")
                if (!tempFile.renameTo(targetFile)) {
                    tempFile.delete()
                    return@withContext null
                }

                targetFile
            } catch (_: Exception) {
                // Any failure after creation removes the partial temp file; the finally block
                // always disconnects.
                tempFile?.delete()
                null
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Returns null when the source is neither an existing file nor a content URI, false when the
     * MediaStore write fails, and true on success.
     */
    private fun saveImageToAlbum(source: String): Boolean? {
        val sourceUri = Uri.parse(source)
        val scheme = sourceUri.scheme?.lowercase(Locale.ROOT)
        val sourceFile = when (scheme) {
            "file" -> sourceUri.path?.let(::File)
            null, "" -> File(source)
            else -> null
        }
        val isContentUri = scheme == "content"
        // Content URIs are not checked here; an unreadable one fails later when its stream is
        // opened.
        if (!isContentUri && sourceFile?.isFile != true) {
            return null
        }

        val resolver = AppEntry.getInstance().contentResolver
        // The MIME type comes from the resolver for content URIs and from the file extension
        // otherwise, and image/jpeg is used when either gives nothing.
        val mimeType = if (isContentUri) {
            resolver.getType(sourceUri).orEmpty()
        } else {
            sourceFile?.extension
                ?.lowercase(Locale.ROOT)
                ?.let(MimeTypeMap.getSingleton()::getMimeTypeFromExtension)
                .orEmpty()
        }.ifEmpty { "image/jpeg" }

        // The extension follows the MIME type, e.g. image/png gives png, falling back to the
        // source extension and then to jpg.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            ?: sourceFile?.extension?.takeIf(String::isNotBlank)
            ?: "jpg"

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "bind_image_${System.currentTimeMillis()}.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 hides the new entry from other apps until the bytes are written and the
            // flag is cleared below.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // A failed insert returns false before any stream is opened.
        val targetUri = resolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            values
        ) ?: return false

        return try {
            val inputStream = when {
                isContentUri -> resolver.openInputStream(sourceUri)
                sourceFile != null -> sourceFile.inputStream()
                else -> null
            } ?: throw IOException("Unable to open source image stream")

            inputStream.use { input ->
                resolver.openOutputStream(targetUri)?.use { output ->
                    input.copyTo(output)
                } ?: throw IOException("Unable to open target image stream")
            }

            resolver.update(
                targetUri,
                ContentValues().apply {
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                },
                null,
                null
            )
            true
        } catch (_: Exception) {
            // On any copy or update failure the pending row is deleted, so no empty album entry is
            // left behind.
            resolver.delete(targetUri, null, null)
            false
        }
    }
}
