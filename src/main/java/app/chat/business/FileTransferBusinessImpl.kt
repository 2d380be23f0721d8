/*
 * Moves files between the device and remote storage: it uploads local paths or content Uris to
 * Aliyun OSS, and downloads remote files into a per-user cache or an image directory. An upload
 * runs prepareUploadFile, then getUploadToken, then uploadToAliyun. prepareUploadFile yields
 * either a verified local file or a temp copy of the source. getUploadToken reads tokenCache,
 * keyed by FileType name, and asks OssGetTokenGateway for a new token when the cached one is
 * missing, incomplete or near expiry. uploadToAliyun picks the object name, MIME type and
 * directory and calls CaptchaSuspendFacade.uploadFile, and any temp path is handed to cleanup in a
 * finally block. Cache downloads look up FileCacheStore by UID, media type and the URL's file
 * name, and fetch over OkHttp only on a miss; downloadImage names files by a digest of the URL and
 * fetches through Glide. Failures come back as empty strings or null, and most download failures
 * are logged under one shared tag.
 */
package app.chat.business

import android.net.Uri
import android.provider.OpenableColumns
import app.bridge.LocationStateFacade
import app.bridge2.DateBridge
import app.bridge2.DebugReportBridge
import app.bridge2.FileBridge
import app.bridge2.FileCacheStore
import app.bridge2.SignBridge
import app.bridge2.StringBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.OssGetTokenRequest
import app.renratec.bind.repository.response.OssGetTokenResponse
import captcha.CaptchaSuspendFacade
import com.bumptech.glide.Glide
import enums.CaseType
import enums.FileExtension
import enums.FileType
import enums.ImageType
import enums.MimeType
import enums.ResultCode
import gateway.OssGetTokenGateway
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import oss.upload.OssUploadFile
import state.UserHolder

/**
 * A singleton whose only mutable state is tokenCache, which every upload reads and may overwrite.
 */
internal object FileTransferBusinessImpl {

    // 下载远程文件字节使用的 HTTP 客户端
    private val httpClient: OkHttpClient = OkHttpClient()

    /**
     * 文件类型对应 OSS 扩展名映射
     *
     * @param fileType 文件类型
     * @return 文件扩展名
     */
    private fun getFileExtension(fileType: FileType): String {
        // This is an exhaustive when over FileType, so adding a FileType value forces a new branch
        // here. The FEEDBACK entry also becomes the suffix of token-based FEEDBACK names in
        // getFileName.
        return when (fileType) {
            FileType.AVATAR -> FileExtension.PNG.value
            FileType.BACKGROUND -> FileExtension.JPG.value
            FileType.FEEDBACK -> FileExtension.JPG.value
            FileType.CHAT_IMAGE -> FileExtension.PNG.value
            FileType.CHAT_VOICE -> FileExtension.M4A.value
            FileType.CHAT_VIDEO -> FileExtension.MP4.value
            FileType.LOG -> FileExtension.LOG.value
        }
    }

    /**
     * 文件类型对应 MIME 类型映射
     *
     * @param fileType 文件类型
     * @return MIME 类型
     */
    private fun getMimeType(fileType: FileType): String {
        // Gives the content type sent with the OSS upload in uploadToAliyun. Like
        // getFileExtension, it is an exhaustive when, so each new FileType needs an entry.
        return when (fileType) {
            FileType.AVATAR -> MimeType.IMAGE_PNG.value
            FileType.BACKGROUND -> MimeType.IMAGE_JPEG.value
            FileType.FEEDBACK -> MimeType.IMAGE_JPEG.value
            FileType.CHAT_IMAGE -> MimeType.IMAGE_PNG.value
            FileType.CHAT_VOICE -> MimeType.AUDIO_MPEG.value
            FileType.CHAT_VIDEO -> MimeType.VIDEO_MP4.value
            FileType.LOG -> MimeType.TEXT_PLAIN.value
        }
    }

    /**
     * 生成随机 Token
     */
    private fun generateRandomToken(): String {
        // A UUID string has 36 characters, including 4 dashes; stripping the dashes and
        // lowercasing gives a 32-character hex token, so each call yields a different name prefix.
        return StringBridge.changeCase(java.util.UUID.randomUUID().toString().replace("-", ""), CaseType.LOWER)
    }

    /**
     * 以原文件名中解析出的时间戳生成唯一文件名。
     */
    private fun buildUniqueFileName(timestampMillis: Long): String {
        // The result is the token, an underscore, the timestamp digits, then
        // FileExtension.JPG.value. For example, timestamp 1000 gives '<token>_1000' plus the JPG
        // suffix.
        return "${generateRandomToken()}_${timestampMillis}${FileExtension.JPG.value}"
    }

    /**
     * 仅 FEEDBACK 使用原文件名：优先取系统展示名，其次取 Uri 的 last path segment，失败回退随机 token。
     */
    private suspend fun getFileName(fileType: FileType, fileName: String?, localPath: String?, preparedLocalPath: String): String {
        // A caller-supplied non-blank name wins for every FileType and is used verbatim, with no
        // extension added.
        if (fileName != null && !StringBridge.isBlankText(fileName)) return fileName
        val ext = getFileExtension(fileType)
        val token = generateRandomToken()
        // Non-FEEDBACK types never look at the source. The name is a fresh token plus the type's
        // extension, e.g. CHAT_VIDEO gives the token followed by FileExtension.MP4.value.
        if (fileType != FileType.FEEDBACK) return token + ext

        // preparedLocalPath is the path actually uploaded, which may be a temp copy, and serves
        // only as the last fallback for the name.
        val originalName = resolveOriginalFileName(localPath, preparedLocalPath)
        val timestamp = parseTimestampFromFileName(originalName)
        // A positive timestamp found in the original name replaces that name with token_timestamp
        // plus the JPG suffix; a zero means no usable timestamp was found.
        if (timestamp > 0) return buildUniqueFileName(timestamp)

        // Drops the last extension if there is one; a name with no dot stays whole. So 'scan.pdf'
        // becomes the token + 'scan' + the FEEDBACK extension.
        val baseName = originalName.substringBeforeLast(".", originalName)
        return token + baseName + ext
    }

    /**
     * 仅 FEEDBACK：解析原始文件名（系统展示名优先，去路径分隔符）
     */
    private suspend fun resolveOriginalFileName(localPath: String?, preparedLocalPath: String): String {
        // Tries three sources in order: the content resolver's DISPLAY_NAME, then the Uri's last
        // path segment, then the file name of the sanitized local path or of the prepared upload
        // path.
        var displayName = ""
        val safePath = localPath.orEmpty()
        val context = AppEntry.getInstance()
        val uri = resolveSourceUri(safePath)
        if (uri != null) {
            // Query errors are swallowed, so a provider that rejects the query just falls through
            // to the path-based fallbacks; use closes the cursor either way.
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (idx >= 0 && cursor.moveToFirst()) {
                        cursor.getString(idx).orEmpty().also {
                            if (!StringBridge.isBlankText(it)) displayName = it
                        }
                    }
                }
            } catch (e: Exception) { }
            // For a plain path, resolveSourceUri built a file Uri, so this segment is the file's
            // own name.
            if (StringBridge.isBlankText(displayName)) {
                uri.lastPathSegment.orEmpty().also {
                    if (!StringBridge.isBlankText(it)) displayName = it.substringAfterLast('/')
                }
            }
        }
        if (!StringBridge.isBlankText(displayName)) return displayName

        val sanitized = sanitizeLocalPath(safePath)
        if (!StringBridge.isBlankText(sanitized)) return File(sanitized).name
        return File(preparedLocalPath).name
    }

    /**
     * 仅 FEEDBACK：解析文件名中的时间戳（形如 "_20260110_210049" 或 "_=1768050973311"）
     */
    private fun parseTimestampFromFileName(fileName: String): Long {
        val text = fileName.trim()
        if (StringBridge.isBlankText(text)) return 0
        // The 13-digit run after '=' or '_' is tried first, and its digits are used directly as
        // the timestamp. find() takes the leftmost match when a name holds several.
        val millisMatcher = Pattern.compile("([=_])(\\d{13})").matcher(text)
        if (millisMatcher.find()) {
            return millisMatcher.group(2)?.toLongOrNull() ?: 0
        }
        // The second form is eight digits, an underscore and six digits, joined as yyyyMMddHHmmss.
        // No zone is set on this formatter, so it parses in the device's default time zone.
        val dateTimeMatcher = Pattern.compile("_(\\d{8})_(\\d{6})").matcher(text)
        if (dateTimeMatcher.find()) {
            val date = dateTimeMatcher.group(1) ?: return 0
            val time = dateTimeMatcher.group(2) ?: return 0
            val raw = date + time
            return try {
                // STRICT：非法日期（如 99 月）返回 0，避免生成错误时间戳。
                java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply {
                    isLenient = false
                }.parse(raw)?.time ?: 0
            } catch (e: Exception) {
                0
            }
        }
        // An empty name, or one matching neither pattern, returns 0, which getFileName reads as no
        // timestamp.
        return 0
    }

    /**
     * 获取本地缓存路径（优先当前用户）
     *
     * @param url 文件地址
     * @param mediaFile 文件类型
     * @return 本地缓存路径，失败时返回兜底路径
     */
    suspend fun getLocalCachePath(url: String, mediaFile: ImageType): String {
        // An empty URL returns an empty string without logging. The later failures return
        // getFallbackPath instead.
        val safeFileObject = StringBridge.nullToEmpty(url)
        if (StringBridge.isEmptyText(safeFileObject)) return ""

        // The cache is organized per user, so without a UID there is no cache location to check or
        // fill.
        val uid = UserHolder.selfUid.orEmpty()
        if (StringBridge.isBlankText(uid)) {
            logFileEvent(safeFileObject, "本地缓存", "event:用户UID为空，返回失败兜底路径, mediaFile:${mediaFile.name}")
            return getFallbackPath(safeFileObject, mediaFile)
        }

        // This is either an existing cached file or a freshly downloaded one. Empty means target
        // resolution, download or save failed.
        val localPath = getLocalCachePathByUid(safeFileObject, uid, mediaFile)
        if (StringBridge.isEmptyText(localPath)) {
            logFileEvent(safeFileObject, "本地缓存", "event:本地缓存路径为空，返回失败兜底路径, mediaFile:${mediaFile.name}")
            return getFallbackPath(safeFileObject, mediaFile)
        }
        return localPath
    }

    /**
     * 获取失败时返回的兜底路径
     *
     * @param url 文件地址
     * @param mediaFile 文件类型
     * @return 图片返回原地址，语音返回空字符串
     */
    private fun getFallbackPath(url: String, mediaFile: ImageType): String {
        // Images fall back to the remote URL itself, while voice gets an empty string. The when is
        // exhaustive, so new ImageType values must be placed here.
        return when (mediaFile) {
            ImageType.COMMON_IMAGE,
            ImageType.CHAT_IMAGE -> url
            ImageType.CHAT_VOICE -> ""
        }
    }

    /**
     * 根据 UID 获取本地缓存路径，未命中时下载远程文件
     *
     * @param url 文件地址
     * @param uid 用户唯一标识
     * @param mediaFile 文件类型
     * @return 本地缓存路径
     */
    private suspend fun getLocalCachePathByUid(url: String, uid: String, mediaFile: ImageType): String {
        // The target pair is the URL's file name plus the cache path FileCacheStore assigns for
        // this UID and media type. The same resolution runs again inside downloadRemoteFile.
        val downloadTarget = resolveDownloadTarget(url, uid, mediaFile)
        if (downloadTarget == null) {
            logFileEvent(url, "本地缓存", "event:构建下载上下文失败, mediaFile:${mediaFile.name}")
            return ""
        }
        // A cache hit only requires that the path exists; the file's size and contents are not
        // examined.
        val cachedPath = validatePath(downloadTarget.second).orEmpty()
        if (!StringBridge.isBlankText(cachedPath)) return cachedPath
        return downloadRemoteFile(url, uid, mediaFile)
    }

    /**
     * 统一日志格式，便于按标签过滤日志。
     *
     * 所有文件传输日志统一使用"文件传输"标签
     *
     * @param fileObject 文件地址
     * @param tag 日志标签
     * @param message 日志消息
     */
    private fun logFileEvent(fileObject: String, tag: String, message: String): Unit {
        // 文件传输统一使用"文件传输"标签，便于日志过滤
        DebugReportBridge.writeLog("文件传输", tag, "$message, url:${fileObject}")
    }

    /**
     * OSS 上传凭证内存缓存，避免每次上传都重新请求后台。
     */
    private var tokenCache: MutableMap<String, OssGetTokenResponse> = mutableMapOf()

    /**
     * 根据文件类型获取目录
     *
     * @param fileType 文件类型
     * @param tokenDir 鉴权信息中的目录
     * @return OSS 存储目录
     */
    private fun resolveUploadDir(fileType: FileType, tokenDir: String): String {
        // Only LOG uploads ignore the token's directory and go under bind-user-log, with the UID
        // as a subfolder when one is known; UID 42 gives 'bind-user-log/42'.
        if (fileType != FileType.LOG) return tokenDir
        val uid = UserHolder.selfUid.orEmpty()
        if (StringBridge.isBlankText(uid)) return "bind-user-log"
        return "bind-user-log/$uid"
    }

    /**
     * 获取 OSS 上传凭证，缓存可用时直接返回缓存
     *
     * @param fileType 本地文件类型
     */
    private suspend fun getUploadToken(fileType: FileType): OssGetTokenResponse? {
        // One credential is cached per FileType name, the same name sent in OssGetTokenRequest, so
        // a token fetched for AVATAR is never reused for LOG.
        val cacheKey = fileType.name
        val cached = tokenCache[cacheKey]
        // Validity is rechecked on every read, so a cached token that is within the safety window
        // of expiry, or is missing a field, triggers a new request.
        if (isTokenValid(cached)) return cached

        val token = requestUploadToken(fileType) ?: return null
        // A freshly fetched token that is incomplete or already inside the window is not cached,
        // and the upload returns an empty path.
        if (!isTokenValid(token)) return null

        tokenCache[cacheKey] = token
        return token
    }

    /**
     * 判断令牌是否过期。
     *
     * 过期策略：
     * 1. 解析失败按过期处理。
     * 2. 当前时间达到过期时间减去 60 秒安全窗口则视为过期。
     *
     * @param expiration 过期时间
     * @return true 表示已过期
     */
    private suspend fun isTokenExpired(expiration: String): Boolean {
        // This value, the window below and the network time all pass through
        // DateBridge.millisToSeconds, so they are compared in the same unit.
        val expDate = parseExpirationTimestamp(expiration)
        // An unparseable or empty expiration yields 0 and counts as expired, which forces a
        // refetch.
        if (expDate <= 0) return true
        val safetyWindowMillis = 60 * 1000L
        val effectiveExpiry = expDate - DateBridge.millisToSeconds(safetyWindowMillis)
        // The current time comes from LocationStateFacade's network time, not the device clock.
        val nowTodayDate = DateBridge.millisToSeconds(LocationStateFacade.getNetworkTime().timestamp)
        // The token counts as expired once now reaches expiry minus the window. With expiry E, any
        // check from E minus 60 seconds onward returns true.
        return nowTodayDate >= effectiveExpiry
    }

    /**
     * 校验 OSS 鉴权信息完整性。
     *
     * 校验规则：
     * 1. endpoint/bucket/dir/securityToken 不能为空。
     * 2. expiration 未过期。
     * @param token OSS 令牌
     * @return true 表示可用，false 表示不可用
     */
    private suspend fun isTokenValid(token: OssGetTokenResponse?): Boolean {
        // Null means no token was cached or fetched. The required fields are checked before the
        // time, so an incomplete token never triggers the network-time lookup.
        val safeToken = token ?: return false
        if (StringBridge.isBlankText(safeToken.endpoint)) return false
        if (StringBridge.isBlankText(safeToken.bucket)) return false
        if (StringBridge.isBlankText(safeToken.dir)) return false
        if (StringBridge.isBlankText(safeToken.SecurityToken)) return false
        if (isTokenExpired(safeToken.Expiration)) return false
        return true
    }

    private suspend fun parseExpirationTimestamp(expiration: String): Long {
        val text = expiration.trim()
        // A value that is blank after trimming returns 0, which isTokenExpired reads as expired.
        if (StringBridge.isBlankText(text)) return 0
        return parseExpirationDate(text)
    }

    /**
     * 从时间戳字符串解析时间（毫秒）。
     */
    private suspend fun parseExpirationDate(expiration: String): Long {
        // Accepts ISO-8601 with a literal Z, with or without milliseconds. Any other form, such as
        // a numeric offset, fails both patterns and yields 0.
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        for (pattern in formats) {
            try {
                val formatter = java.text.SimpleDateFormat(pattern, Locale.US).apply {
                    // The 'Z' is a quoted literal rather than a zone field, so UTC has to be set
                    // explicitly or the text would be read as local time.
                    timeZone = java.util.TimeZone.getTimeZone("UTC")
                }
                val ts = formatter.parse(expiration)?.time ?: 0
                // The first pattern that yields a positive instant wins. Parse failures are
                // swallowed and the next pattern is tried.
                if (ts > 0) return DateBridge.millisToSeconds(ts)
            } catch (e: Exception) { }
        }
        return 0
    }

    /**
     * 请求 OSS 鉴权信息
     *
     * @param fileType 文件类型
     * @return 鉴权信息，失败返回 null
     */
    private suspend fun requestUploadToken(fileType: FileType): OssGetTokenResponse? {
        // The server is sent the FileType name, the same key that tokenCache uses.
        val body = OssGetTokenRequest(fileType.name)
        val response = OssGetTokenGateway.fetchOssToken(body)
        // Any non-success code or missing data becomes null. Gateway exceptions are not caught
        // here; they propagate to upload's try block.
        if (ResultCode.SUCCESS.value == response.code && response.data != null) {
            return response.data
        }
        return null
    }

    /**
     * 将源路径规整为可直接上传的本地文件路径。
     *
     * @param sourcePath 源路径
     * @return 本地文件路径，不可用时返回空字符串
     */
    private fun sanitizeLocalPath(sourcePath: String): String {
        val text = sourcePath.trim()
        if (StringBridge.isBlankText(text)) return ""
        // content:// 由外层先转 tempFile 再上传，这里直接拒绝避免误当本地路径处理。
        if (StringBridge.startsWithText(text, "content://", false)) return ""
        val localPath = if (StringBridge.startsWithText(text, "file://", false)) Uri.parse(text).path.orEmpty() else text
        if (StringBridge.isBlankText(localPath)) return ""
        // Missing files and directories return empty, which sends prepareUploadFile to the
        // copy-through-resolver route.
        if (!FileBridge.exists(localPath)) return ""
        if (!FileBridge.isFile(localPath)) return ""
        return localPath
    }

    /**
     * 将源路径转换为 Uri：content:// 与 file:// 直接解析，其余按本地文件处理。
     */
    private suspend fun resolveSourceUri(sourcePath: String): Uri? {
        val text = sourcePath.trim()
        if (StringBridge.isBlankText(text)) return null
        return if (!StringBridge.startsWithText(text, "content://", false) && !StringBridge.startsWithText(text, "file://", false)) {
            Uri.fromFile(File(text))
        } else {
            Uri.parse(text)
        }
    }

    /**
     * 删除上传过程中生成的临时文件。
     */
    private fun deleteFileQuietly(path: String?) {
        if (!StringBridge.isNullOrEmptyText(path)) {
            FileBridge.createFile(path!!, false)
        }
    }

    /**
     * 上传文件，返回远端路径，失败返回空字符串。
     */
    suspend fun upload(localPath: String, fileType: FileType, fileName: String?): String {
        // Null here means there is neither a usable local file nor a readable source, and the call
        // returns before any token request.
        val prepared = prepareUploadFile(localPath, fileType) ?: return ""
        val tempFilePath = prepared.second
        // The finally runs on every exit from the try, including the early return when no token is
        // available and any exception, so the temp path always reaches deleteFileQuietly.
        return try {
            val response = getUploadToken(fileType) ?: return ""
            // prepared.first is the file actually sent. The original localPath travels separately
            // so FEEDBACK names come from the source rather than the temp copy.
            uploadToAliyun(prepared.first, fileType, fileName, localPath, response)
        } catch (e: Exception) {
            ""
        } finally {
            deleteFileQuietly(tempFilePath)
        }
    }

    /**
     * 将源路径内容复制到缓存目录下的临时文件，供上传使用。
     *
     * @param sourcePath 源路径
     * @param fileType 文件类型
     *
     * @return 临时文件路径，失败返回 null
     */
    private suspend fun createTempFilePathFromUri(sourcePath: String, fileType: FileType): String? {
        val uri = resolveSourceUri(sourcePath) ?: return null
        val context = AppEntry.getInstance()
        // Resolver I/O runs on Dispatchers.IO, and any exception during open, read or write
        // becomes null.
        return withContext(Dispatchers.IO) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri) ?: return@withContext null
                val baseDir = FileBridge.joinPath(context.cacheDir.absolutePath, "file_upload_temp")
                if (!FileBridge.ensureDirectory(baseDir)) return@withContext null
                val ext = getFileExtension(fileType)
                // A random UUID plus the type's extension keeps concurrent copies from colliding
                // in the shared file_upload_temp directory.
                val target = FileBridge.joinPath(baseDir, UUID.randomUUID().toString() + ext)
                // The whole source is read into memory before it is written out; use closes the
                // stream.
                val bytes = inputStream.use { it.readBytes() }
                val success = FileBridge.writeBytes(target, bytes, false)
                if (success) target else null
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 上传文件到阿里云 OSS。
     *
     * @return 远端路径，失败返回空字符串
     */
    private suspend fun uploadToAliyun(
        uploadPath: String,
        fileType: FileType,
        fileName: String?,
        localPath: String?,
        token: OssGetTokenResponse
    ): String {
        // The object name is built from the caller's name or the original source; the upload path
        // is only the last fallback.
        val safeFileName = getFileName(fileType, fileName, localPath, uploadPath)
        val contentType = getMimeType(fileType)
        val dir = resolveUploadDir(fileType, token.dir)
        val ossUploadFile = OssUploadFile(
            localPath = uploadPath,
            contentType = contentType,
            accessKeyId = token.AccessKeyId,
            accessKeySecret = token.AccessKeySecret,
            securityToken = token.SecurityToken,
            expiration = token.Expiration,
            endpoint = token.endpoint,
            bucket = token.bucket,
            dir = dir,
            objectFileName = safeFileName
        )
        // Success needs both the facade's flag and a non-blank object key, and that key is what
        // upload returns as the remote path.
        val result = CaptchaSuspendFacade.uploadFile(ossUploadFile)
        val remotePath = result.objectKey
        return if (result.success && !StringBridge.isBlankText(remotePath)) remotePath else ""
    }

    /**
     * 准备上传文件路径
     *
     * @param localPath 文件地址
     * @param fileType 文件类型
     * @return 上传路径和临时文件路径的配对，失败返回 null
     */
    private suspend fun prepareUploadFile(localPath: String, fileType: FileType): Pair<String, String?>? {
        // The trimmed path goes through sanitizeLocalPath first. A real file is uploaded in place,
        // with null as the second element so no cleanup path is set.
        val safePath = localPath.trim()
        if (StringBridge.isBlankText(safePath)) return null
        val sanitizedPath = sanitizeLocalPath(safePath)
        if (!StringBridge.isNullOrEmptyText(sanitizedPath)) return Pair(sanitizedPath, null)

        // Otherwise the source is copied, and the same temp path is both the upload path and the
        // cleanup path.
        val tempFilePath = createTempFilePathFromUri(safePath, fileType) ?: return null
        return Pair(tempFilePath, tempFilePath)
    }

    /**
     * 解析下载目标
     *
     * @param url 文件地址
     * @param uid 用户唯一标识
     * @param mediaFile 文件类型
     * @return 文件名与本地缓存路径的配对，失败返回 null
     */
    private suspend fun resolveDownloadTarget(
        url: String,
        uid: String,
        mediaFile: ImageType
    ): Pair<String, String>? {
        // Delegates directly. getCachedLocalPath calls the non-suspending form itself so that it
        // can stay a plain function.
        return resolveDownloadTargetNow(url, uid, mediaFile)
    }

    /**
     * 立即解析下载目标
     *
     * @param url 文件地址
     * @param uid 用户唯一标识
     * @param mediaFile 文件类型
     * @return 文件名与本地缓存路径的配对，失败返回 null
     */
    private fun resolveDownloadTargetNow(url: String, uid: String, mediaFile: ImageType): Pair<String, String>? {
        // The file name FileBridge extracts from the URL serves as both the cache file name and
        // part of the target, so a URL without one has no target.
        val safeFileExt = FileBridge.getFileName(url).orEmpty()
        if (StringBridge.isBlankText(safeFileExt)) return null
        val localPath = FileCacheStore.cachePath(uid, mediaFile, safeFileExt)
        if (StringBridge.isBlankText(localPath)) return null
        return Pair(safeFileExt, localPath)
    }

    /**
     * 下载远程文件并写入本地缓存
     *
     * @param url 文件地址
     * @param uid 用户唯一标识
     * @param mediaFile 文件类型
     * @return 本地缓存路径，失败返回空字符串
     */
    private suspend fun downloadRemoteFile(
        url: String,
        uid: String,
        mediaFile: ImageType
    ): String {
        // Resolved again rather than passed in, so a failure here is logged under the download
        // tag.
        val downloadTarget = resolveDownloadTarget(url, uid, mediaFile)
        if (downloadTarget == null) {
            logFileEvent(url, "文件下载", "event:构建下载上下文失败, mediaFile:${mediaFile.name}")
            return ""
        }
        val safeFileExt = downloadTarget.first
        return withContext(Dispatchers.IO) {
            // This is a blocking OkHttp call, made inside the IO context.
            val fileBytes = getFileBytes(url)
            if (fileBytes == null) {
                logFileEvent(url, "文件下载", "event:下载字节为空, mediaFile:${mediaFile.name}, fileName:$safeFileExt")
                return@withContext ""
            }
            // Callers get the path returned by FileCacheStore.save. A blank result means the write
            // failed; it is logged and then returned as is.
            val saved = saveToCache(uid, mediaFile, safeFileExt, fileBytes)
            if (StringBridge.isBlankText(saved)) {
                logFileEvent(url, "文件下载", "event:下载后写入失败, mediaFile:${mediaFile.name}, fileName:$safeFileExt, byteCount:${fileBytes.size}")
            }
            saved
        }
    }

    /**
     * 保存字节数组到缓存文件
     */
    private fun saveToCache(uid: String, mediaFile: ImageType, fileName: String, downloadBytes: ByteArray): String {
        return FileCacheStore.save(uid, mediaFile, fileName, downloadBytes)
    }

    /**
     * 校验缓存路径并返回可用路径
     */
    private fun validatePath(targetPath: String): String? {
        // Checks existence only, and returns null on a miss so callers can fall back.
        if (!FileBridge.exists(targetPath)) return null
        return targetPath
    }

    /**
     * 获取远程文件字节
     */
    private fun getFileBytes(url: String): ByteArray? {
        return downloadFileBytes(url)
    }

    /**
     * 通过 HTTP 下载远程文件字节，失败返回 null
     */
    private fun downloadFileBytes(url: String): ByteArray? {
        // execute() blocks the calling thread; callers reach this only through
        // downloadRemoteFile's IO context.
        return try {
            val request = Request.Builder().url(url).build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    logFileEvent(url, "文件下载", "event:HTTP状态失败, statusCode:${response.code}")
                    // use is inline, so this returns from downloadFileBytes itself while still
                    // closing the response.
                    return null
                }
                val body = response.body
                if (body == null) {
                    logFileEvent(url, "文件下载", "event:响应体为空")
                    return null
                }
                // Reads the whole body into memory.
                body.bytes()
            }
        } catch (e: Exception) {
            // Network and I/O exceptions are logged with their message and reported as null.
            logFileEvent(url, "文件下载", "event:下载异常, error:${e.localizedMessage.orEmpty()}")
            null
        }
    }

    /**
     * 通过 Glide 下载图片文件字节，失败返回 null
     */
    private fun downloadImageBytes(url: String): ByteArray? {
        // submit() starts a Glide load into a file, and get() blocks until it finishes, so this
        // must run off the main thread, as downloadImage arranges.
        val futureTarget = Glide.with(AppEntry.getInstance()).asFile().load(url).submit()
        return try {
            futureTarget.get().readBytes()
        } catch (e: Exception) {
            logFileEvent(url, "图片下载", "event:下载异常, error:${e.localizedMessage.orEmpty()}")
            null
        } finally {
            // Clearing the target in finally releases Glide's request on both success and failure.
            Glide.with(AppEntry.getInstance()).clear(futureTarget)
        }
    }

    /**
     * 下载图片到本地图片目录
     *
     * @param url 图片地址
     * @param mediaFile 文件类型
     * @return 本地图片路径，失败返回空字符串
     */
    suspend fun downloadImage(url: String, mediaFile: ImageType): String {
        // An empty URL, or an empty digest, returns empty without touching the network.
        val safeUrl = StringBridge.nullToEmpty(url)
        if (StringBridge.isEmptyText(safeUrl)) return ""
        // The file is named by a digest of the URL, so the same URL maps to the same path and a
        // second call is a cache hit.
        val imageName = SignBridge.digestText(safeUrl)
        if (StringBridge.isBlankText(imageName)) return ""
        val targetPath = FileBridge.joinPath(FileBridge.getCacheDirPath("image_download"), imageName)
        val cachedPath = validatePath(targetPath)
        if (cachedPath != null) return cachedPath
        return withContext(Dispatchers.IO) {
            val imageBytes = downloadImageBytes(safeUrl) ?: return@withContext ""
            // A failed write returns empty; the target path is returned only after a successful
            // write.
            if (!FileBridge.writeBytes(targetPath, imageBytes, false)) return@withContext ""
            targetPath
        }
    }

    /**
     * 仅查询当前用户的本地缓存路径，不触发下载
     *
     * @param url 文件地址
     * @param mediaFile 文件类型
     * @return 本地缓存路径，未命中返回空字符串
     */
    fun getCachedLocalPath(url: String, mediaFile: ImageType): String {
        // A non-suspending lookup with no download and no logging. An empty URL, a blank UID or an
        // unresolvable target all return empty.
        val safeUrl = StringBridge.nullToEmpty(url)
        val uid = UserHolder.selfUid.orEmpty()
        var cachedPath = ""
        if (!StringBridge.isEmptyText(safeUrl) && !StringBridge.isBlankText(uid)) {
            val downloadTarget = resolveDownloadTargetNow(safeUrl, uid, mediaFile) ?: return ""
            cachedPath = validatePath(downloadTarget.second).orEmpty()
        }
        return cachedPath
    }

}
