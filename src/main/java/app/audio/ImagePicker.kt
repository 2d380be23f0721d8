/*
 * Gets an image from the system gallery or the camera, copies it into a private cache folder,
 * optionally crops it, and reports a PhotoPickResult with local path, pixel size, byte size and a
 * best-effort capture time. Each entry point first finds a live ComponentActivity and starts an
 * intent through ActivityResultController. The work then continues in the result lambda: the
 * returned Uri is copied to cache, and the copy is either measured directly or passed to a crop
 * step. Crop outcomes that arrive later are routed through three nullable callback slots shared by
 * the whole object; a newer request overwrites them, and each notify call empties them. Callbacks
 * are launched on mainScope or AppEntry.scope, so they run after the starting function has
 * returned.
 */
package app.audio

import app.facade.NavigationFacade
import enums.PageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import params.ImageCropParam
import photo.pick.PhotoPickResult
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.renratec.bind.app.AppEntry
import app.bridge2.FileBridge
import app.bridge2.ImageBridge
import enums.CameraType
import app.bridge.LocationStateFacade
import androidx.activity.ComponentActivity
import params.ImageSaveParams
import params.ImageUploadParams
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale



object ImagePicker {

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher, so callbacks launched here run on
     * the UI thread and one failing callback does not cancel the others; nothing in this object
     * cancels the scope.
     */
    private val mainScope = MainScope()

    /**
     * One of the three callbacks fires per pick: onCancel when no Uri comes back, onFailure when
     * copying or measuring fails or the launch throws, and onSuccess with the measured result.
     * With crop set, the final outcome is reported by the edit page's flow instead.
     */
    suspend fun selectImage(
        crop: Boolean,
        onCancel: (suspend () -> Unit)? = null,
        onFailure: (suspend (String) -> Unit)? = null,
        onSuccess: (suspend (PhotoPickResult) -> Unit)? = null,
    ) {
        // The picker is started on the main thread; its result arrives later through the
        // result callback, so this call returns before any callback runs.
        withContext(Dispatchers.Main) {
            // The local function keeps the try around starting the picker only. Throws from
            // getActivityHost or startActivityForResult become onFailure, while the result lambda
            // runs later, outside this try.
            fun launchImagePicker() {
                try {
                    val hostActivity = getActivityHost() ?: throw IllegalStateException("invalid image host")
                    ActivityResultController.startActivityForResult(hostActivity, createPickIntent()) { response ->
                            if (response == null) {
                                // The picker returns no Uri when the user backs out.
                                mainScope.launch { onCancel?.invoke() }
                            } else {
                                // The picked Uri is turned into a file in the cache so that size
                                // reading and the crop page work on a plain path; null here means
                                // the copy failed.
                                val path = copyUriToCache(response)
                                when {
                                    path == null -> mainScope.launch { onFailure?.invoke("select image meta failed") }
                                    // Hand the picked image to the crop page; its result is reported through the callbacks
                                    crop -> mainScope.launch {
                                        // processSource sends the cached copy to the crop page;
                                        // the lambda measures whatever path the crop flow hands
                                        // back and reports success or failure itself.
                                        processSource(
                                            ImageUploadParams(
                                                path,
                                                { resultPath: String ->
                                                    val info = buildImageInfo(resultPath, null)
                                                    if (info == null) {
                                                        onFailure?.invoke("select image meta failed")
                                                    } else {
                                                        onSuccess?.invoke(info)
                                                    }
                                                },
                                                onCancel,
                                                onFailure,
                                                null,
                                                null,
                                            ),
                                        )
                                    }
                                    else -> {
                                        // No Uri is passed, so the byte size and date come from
                                        // the cached copy only: its file length, then its EXIF
                                        // date or modification time.
                                        val info = buildImageInfo(path, null)
                                        if (info == null) {
                                            mainScope.launch { onFailure?.invoke("select image meta failed") }
                                        } else {
                                            mainScope.launch { onSuccess?.invoke(info) }
                                        }
                                    }
                                }
                            }
                    }
                } catch (e: Throwable) {
                    mainScope.launch {
                        val message = e.message ?: "select image failed"
                        onFailure?.invoke(message)
                    }
                }
            }

            launchImagePicker()
        }
    }

    /**
     * Entry point for callers that already hold an ImageUploadParams; it forwards the source path
     * and the params unchanged to cropImage.
     */
    suspend fun processSource(block: ImageUploadParams) {
        cropImage(path = block.sourcePath, block = block)
    }

    /**
     * The slots are filled before navigating so they are in place when the edit page reports back
     * later. They are shared, so a second crop request made before that report replaces the first
     * one's handlers.
     */
    private suspend fun cropImage(
        path: String,
        block: ImageUploadParams,
    ) {
        // The edit page reports through the notify* slots: the saved file through notifyCropError
        // (ImagePickerFacade.notifyCropError), a close through notifyCancel, a failure through
        // notifySelectError.
        onCropErrorCallback = block.onSuccess
        onCancelCallback = block.onCancel
        onSelectErrorCallback = block.onSelectError
        // Navigation is switched to the main dispatcher; the crop ratio fields of the params are
        // forwarded to the edit page unchanged.
        withContext(Dispatchers.Main) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PHOTO_EDIT_PAGE,
                ImageCropParam(
                    sourcePath = path,
                    cropRatioWidth = block.cropRatioWidth,
                    cropRatioHeight = block.cropRatioHeight,
                ),
                false,
                null,
            )
        }
    }

    /**
     * These three helpers only launch the given lambda with its argument on mainScope. Unlike the
     * notify functions below, they neither read nor clear the callback slots.
     */
    fun notifyCropCancel(cancel: suspend () -> Unit) {
        mainScope.launch { cancel() }
    }

    fun notifyCropError(
        error: suspend (String) -> Unit,
        message: String,
    ) {
        mainScope.launch { error(message) }
    }

    fun notifyCropSuccess(
        success: suspend (String) -> Unit,
        path: String,
    ) {
        mainScope.launch { success(path) }
    }


    // region from ImagePicker.2.kt
    /**
     * Helper for the complete image croppping process.
     */
    private var onCancelCallback: (suspend () -> Unit)? = null
    /**
     * Holds the error handler of the current crop request. cropImage, pickImage, takePhotoWith and
     * processSourceWithCropIntent set it, and notifySelectError consumes it once.
     */
    private var onSelectErrorCallback: (suspend (String) -> Unit)? = null
    /**
     * cropImage stores the success handler here, while pickImage and takePhotoWith store
     * onCropError. As a result, notifyCropError calls a different kind of handler depending on
     * which flow filled the slot.
     */
    private var onCropErrorCallback: (suspend (String) -> Unit)? = null

    /**
     * 通知选择错误
     */
    fun notifySelectError(message: String) {
        // The slot is read, then all slots are cleared, then the handler is launched. Because
        // clearing comes first, a second notify for the same request finds nothing and does
        // nothing, so each stored handler runs at most once.
        val callback = onSelectErrorCallback
        clearCallbacks()
        callback?.let {
            AppEntry.scope.launch {
                it(message)
            }
        }
    }

    /**
     * 通知剪裁错误
     */
    fun notifyCropError(path: String) {
        // The edit page calls this with a file path, but processSourceWithCropIntent also calls it
        // with failure messages such as "crop image failed". Either string goes to the stored
        // handler unchanged.
        val callback = onCropErrorCallback
        clearCallbacks()
        callback?.let {
            AppEntry.scope.launch {
                it(path)
            }
        }
    }

    /**
     * 通知取消
     */
    fun notifyCancel() {
        // Uses the same read, clear, launch order as notifySelectError; the cancel handler runs on
        // AppEntry.scope after this function returns.
        val callback = onCancelCallback
        clearCallbacks()
        callback?.let {
            AppEntry.scope.launch {
                it()
            }
        }
    }

    /**
     * All three slots are cleared together, so a notify for one outcome also discards the handlers
     * stored for the other two.
     */
    private fun clearCallbacks() {
        onCancelCallback = null
        onSelectErrorCallback = null
        onCropErrorCallback = null
    }

    /**
     * 高级选择图片：支持裁剪/回调。
     */
    suspend fun pickImage(
        enableCrop: Boolean,
        onSuccess: (suspend (PhotoPickResult) -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        onSelectError: (suspend (String) -> Unit)?,
        onCropError: (suspend (String) -> Unit)?,
    ) {
        // The host check runs in the caller's coroutine, so a missing activity calls onSelectError
        // directly before anything is launched. The rest runs in a new coroutine, and this
        // function returns without waiting for the user.
        val hostActivity = getActivityHost()
        if (hostActivity == null) {
            onSelectError?.invoke("invalid image host")
            return
        }

        AppEntry.scope.launch(Dispatchers.Main) {
            val pickIntent = createPickIntent()

            ActivityResultController.startActivityForResult(hostActivity, pickIntent) { sourceUri ->
                if (sourceUri == null) {
                    onCancel?.invoke()
                    return@startActivityForResult
                }
                // A failed copy is reported as "copy image failed" here, while selectImage reports
                // the same case with its meta message.
                val localPath = copyUriToCache(sourceUri)
                if (localPath == null) {
                    onSelectError?.invoke("copy image failed")
                    return@startActivityForResult
                }
                if (!enableCrop) {
                    // With ACCESS_MEDIA_LOCATION granted and a MediaStore Uri, the original Uri is
                    // requested so that queries see unredacted metadata; otherwise the picked Uri
                    // is used as it is. The byte size and date are read from this Uri, and the
                    // pixel size from the cached copy.
                    val originalUri = getOriginalUri(sourceUri, hasMediaLocationPermission(hostActivity))
                    val info = buildImageInfo(localPath, originalUri)
                    if (info == null) {
                        onSelectError?.invoke("select image meta failed")
                        return@startActivityForResult
                    }
                    onSuccess?.invoke(info)
                } else {
                    // The slots are set here and again inside processSourceWithCropIntent with the
                    // same values. Gallery images are never mirrored, hence the false argument.
                    onCropErrorCallback = onCropError
                    onCancelCallback = onCancel
                    onSelectErrorCallback = onSelectError
                    processSourceWithCropIntent(localPath, false, onSuccess, onCancel, onSelectError, onCropError)
                }
            }
        }
    }

    /**
     * Unpacks ImageSaveParams into takePhotoWith; the capture error handler is passed as
     * onTakeError.
     */
    suspend fun takePhoto(ibo: ImageSaveParams) {
        takePhotoWith(
            enableCrop = ibo.enableCrop,
            preferredCameraType = ibo.cameraType,
            onSuccess = ibo.onSuccess,
            onCancel = ibo.onCancel,
            onTakeError = ibo.onTakeError,
            onCropError = ibo.onCropError
        )
    }

    suspend fun takePhotoWith(
        enableCrop: Boolean,
        preferredCameraType: CameraType?,
        onSuccess: (suspend (PhotoPickResult) -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        onTakeError: (suspend (String) -> Unit)?,
        onCropError: (suspend (String) -> Unit)?,
    ) {
        // Same host check as pickImage: without an activity, onTakeError runs in the caller and
        // nothing is launched.
        val hostActivity = getActivityHost()
        if (hostActivity == null) {
            onTakeError?.invoke("invalid image host")
            return
        }

        AppEntry.scope.launch(Dispatchers.Main) {
            // Only CAMERA_TYPE_01 selects the back camera; null or any other type means the front
            // camera, and front photos get mirrored when cropping.
            val useWide = preferredCameraType == CameraType.CAMERA_TYPE_01
            // The camera app gets a content Uri of the app's file provider; a file Uri handed to
            // another app throws FileUriExposedException.
            val scratchUri = createCameraOutputPath()?.let {
                // If the output file cannot be created, the Uri is null and the intent is sent
                // without EXTRA_OUTPUT.
                FileProvider.getUriForFile(hostActivity, "app.renratec.bind.file_provider", File(it))
            }

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The mode and facing are resolved against the app that will handle this exact intent,
            // so they are computed after the intent exists and before it is launched.
            val photoMode = resolvePhotoMode(hostActivity, cameraIntent)
            putCameraFacing(cameraIntent, useWide, isSamsungCamera(hostActivity, cameraIntent))
            putCameraExtras(cameraIntent, useWide, photoMode)

            // 授予权限
            scratchUri?.let {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, it)
                // The grant flags let the camera app write into the provider Uri; they are added
                // only when an output Uri exists.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // A null Uri from the controller is treated as a cancelled capture.
            ActivityResultController.startActivityForResult(hostActivity, cameraIntent) { sourceUri ->
                if (sourceUri == null) {
                    onCancel?.invoke()
                    return@startActivityForResult
                }

                val localPath = copyUriToCache(sourceUri)
                if (localPath == null) {
                    onTakeError?.invoke("save image failed")
                    return@startActivityForResult
                }

                if (!enableCrop) {
                    // Unlike the gallery path, the returned Uri is used directly for the size and
                    // date queries, without requesting an original Uri.
                    val info = buildImageInfo(localPath, sourceUri)
                    if (info == null) {
                        onTakeError?.invoke("take image meta failed")
                        return@startActivityForResult
                    }
                    onSuccess?.invoke(info)
                } else {
                    onCropErrorCallback = onCropError
                    onCancelCallback = onCancel
                    onSelectErrorCallback = onTakeError
                    // Mirroring is requested for every capture that is not the back camera, since
                    // !useWide is true for the front camera and for an unset camera type.
                    processSourceWithCropIntent(localPath, !useWide, onSuccess, onCancel, onTakeError, onCropError)
                }
            }
        }
    }

    /**
     * Crops a picked or taken image with the system crop activity; a front-camera photo is
     * mirrored first.
     */
    private suspend fun processSourceWithCropIntent(
        source: String,
        shouldMirrorHorizontal: Boolean,
        onSuccess: (suspend (PhotoPickResult) -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        onSelectError: (suspend (String) -> Unit)?,
        onCropError: (suspend (String) -> Unit)?,
    ) {
        val sourcePath = resolveLocalPath(source)
        if (sourcePath == null) {
            onSelectError?.invoke("source image invalid")
            return
        }
        onCropErrorCallback = onCropError
        onCancelCallback = onCancel
        onSelectErrorCallback = onSelectError

        AppEntry.scope.launch(Dispatchers.Main) {
            // The host is looked up again inside the launched coroutine because the current
            // activity may differ from the one the caller checked. Failures from here on go
            // through the notify functions, so the slots get cleared.
            val hostActivity = getActivityHost()
            if (hostActivity == null) {
                notifySelectError("invalid image host")
                return@launch
            }
            val cropIntent = Intent("com.android.camera.action.CROP").apply {
                // The source is shared through the same file provider authority as the camera
                // output. Setting "return-data" to false asks for a Uri result instead of an
                // inline bitmap.
                setDataAndType(FileProvider.getUriForFile(hostActivity, "app.renratec.bind.file_provider", File(sourcePath)), "image/*")
                putExtra("crop", true)
                putExtra("return-data", false)
                putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }

            ActivityResultController.startActivityForResult(hostActivity, cropIntent) { data ->
                val croppedPath = data?.path
                // A result is accepted only when the returned Uri's path names an existing file; a
                // content Uri whose path is not a real file counts as a crop failure.
                if (croppedPath == null || !File(croppedPath).exists()) {
                    notifyCropError("crop image failed")
                    return@startActivityForResult
                }
                // Mirroring rewrites the cropped file in place, so the result built below measures
                // the mirrored pixels.
                if (shouldMirrorHorizontal && !mirrorImageHorizontally(croppedPath)) {
                    notifyCropError("mirror image failed")
                    return@startActivityForResult
                }
                val info = buildImageInfo(croppedPath, null)
                if (info == null) {
                    notifySelectError("select image meta failed")
                    return@startActivityForResult
                }
                // Success calls onSuccess directly and leaves the slots filled until the next
                // notify clears them or the next request overwrites them.
                onSuccess?.invoke(info)
            }
        }
    }

    /**
     * The facing is written under one key, either as text or as a number, never both. A useWide
     * value of true gives "back" or 0, and false gives "front" or 1.
     */
    private fun putCameraFacing(intent: Intent, useWide: Boolean, isSamsung: Boolean) {
        val valueStr = if (useWide) "back" else "front"
        val valueInt = if (useWide) 0 else 1

        if (isSamsung) {
            // 三星必须用 String
            intent.putExtra("camerafacing", valueStr)
        } else {
            // 华为/通用用 Int
            intent.putExtra("camerafacing", valueInt)
        }
    }
    /**
     * No extras are added when no mode was resolved. With the mode string tested on the two lines
     * below, a wide request on either listed Build.DEVICE code sends default_camera 5 or 6. In
     * every other case it sends 0 for back and 1 for front, always as a string.
     */
    private fun putCameraExtras(intent: Intent, useWide: Boolean, photoMode: String?) {
        if (photoMode == null) return

        if (photoMode == "com.huawei.camera2.mode.photo.PhotoMode") {
            intent.putExtra("com.huawei.camera.extra.CAMERA_FACING", if (useWide) 0 else 1)
        }

        // 计算 default_camera：部分荣耀机型需指定相机 ID
        val defaultCamera = when {
            photoMode == "com.hihonor.camera2.mode.photo.PhotoMode" && useWide && Build.DEVICE.equals("HNLGE", ignoreCase = true) -> 5
            photoMode == "com.hihonor.camera2.mode.photo.PhotoMode" && useWide && Build.DEVICE.equals("HNPGT", ignoreCase = true) -> 6
            else -> if (useWide) 0 else 1
        }

        intent.putExtra("default_camera", defaultCamera.toString())
        intent.putExtra("default_mode", photoMode)
    }

    /**
     * The handling app's package name is checked first, so a matching package picks the mode even
     * on another maker's phone. Build.MANUFACTURER is consulted only when neither package check
     * matched.
     */
    private fun resolvePhotoMode(context: Context, intent: Intent): String? {
        val activityInfo = intent.resolveActivity(context.packageManager)
        return when {
            activityInfo?.packageName?.contains("hihonor", ignoreCase = true) == true ->
                "com.hihonor.camera2.mode.photo.PhotoMode"
            activityInfo?.packageName?.contains("huawei", ignoreCase = true) == true ->
                "com.huawei.camera2.mode.photo.PhotoMode"
            Build.MANUFACTURER.equals("HONOR", ignoreCase = true) ->
                "com.hihonor.camera2.mode.photo.PhotoMode"
            Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) ->
                "com.huawei.camera2.mode.photo.PhotoMode"
            else -> null
        }
    }

    /**
     * Returns true when the resolved handler is the listed camera package or the device maker
     * matches. A null package name compares unequal through Kotlin's nullable equals, so the
     * manufacturer check still runs.
     */
    private fun isSamsungCamera(context: Context, intent: Intent): Boolean {
        // 查找哪个 App 会处理这个相机 Intent
        val resolveInfo = intent.resolveActivity(context.packageManager)

        val packageName = resolveInfo?.packageName

        if (packageName.equals("com.sec.android.app.camera", ignoreCase = true)) return true

        if (Build.MANUFACTURER.equals("SAMSUNG", ignoreCase = true)) return true

        return false
    }

    /**
     * 镜像图片
     */
    private fun mirrorImageHorizontally(path: String): Boolean {
        // Rewrites the file so its pixels are upright and flipped left to right, then restores
        // selected EXIF tags. Any throw, including one while decoding, yields false. Until copyTo
        // runs, the original file stays untouched.
        return try {
            var exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // The listed tags are captured now because the JPEG written by compress carries no
            // EXIF; they are written back after the copy.
            val exifMap = exifTags.mapNotNull { tag ->
                exif.getAttribute(tag)?.let { value -> tag to value }
            }.toMap()

            val original = BitmapFactory.decodeFile(path) ?: return false
            // The orientation is baked into the pixels first so that the flip happens in display
            // space; for example, a ROTATE_90 photo is rotated 90° and then flipped horizontally.
            var mirrored = applyExifOrientation(original, orientation)
            // 已是镜像方向时，摆正方向即可，否则再做水平翻转
            if (!isMirroredOrientation(orientation)) {
                val matrix = Matrix().apply {
                    postScale(-1f, 1f)
                }
                val flipped = Bitmap.createBitmap(
                    mirrored,
                    0,
                    0,
                    mirrored.width,
                    mirrored.height,
                    matrix,
                    true
                )
                // The rotated intermediate bitmap is freed once the flipped copy exists; the
                // decoded original is kept for the final recycle below.
                if (mirrored !== original) {
                    mirrored.recycle()
                }
                mirrored = flipped
            }

            val tempFile = File("$path.mirror_tmp")
            // Writing to a sibling temp file means a failed compress leaves the original in place;
            // quality 100 keeps re-encoding loss low.
            val success = tempFile.outputStream().use { out ->
                mirrored.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            if (mirrored !== original) {
                mirrored.recycle()
            }
            original.recycle()
            if (!success) {
                tempFile.delete()
                return false
            }
            tempFile.copyTo(File(path), overwrite = true)
            tempFile.delete()
            exif = ExifInterface(path)

            exifMap.forEach { (key, value) ->
                exif.setAttribute(key, value)
            }
            // The orientation is reset to normal because the pixels are already upright; keeping
            // the old tag would make viewers rotate them a second time.
            exif.setAttribute(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL.toString()
            )
            exif.saveAttributes()
            true
        } catch (_: Throwable) {
            false
        }
    }

    // 获取文件扩展名
    private fun getFileExtension(uri: Uri): String {
        // Returns a lower-case extension with a leading dot; a display name "A.PNG" gives ".png".
        // A name without an extension falls back to the MIME type, and an unknown or null type
        // gives ".jpg".
        val resolver = AppEntry.getInstance().contentResolver

        // 尝试从 DISPLAY_NAME 获取扩展名（推荐，最准确）
        resolver
            .query(uri, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) {
                    val fileName = cursor.getString(index)
                    val ext = File(fileName).extension
                    if (ext.isNotBlank()) return ".${ext.lowercase()}"
                }
            }

        // 备用方案：通过 MIME Type 映射
        val mime = resolver.getType(uri)
        return when (mime) {
            "image/png" -> ".png"
            "image/gif" -> ".gif"
            "image/webp" -> ".webp"
            "image/heif", "image/heic" ->
                ".heic"

            else -> ".jpg"
        }
    }

    /**
     * 将 Uri 的内容复制到缓存目录
     * @param sourceUri 源内容的 Uri (如 Gallery, Camera 或 FileProvider)
     * @return 复制后的文件路径，失败返回 null
     */
    private fun copyUriToCache(sourceUri: Uri): String? {
        val app = AppEntry.getInstance()
        val outputDirectory = FileBridge.getCacheDirPath("photo_pick_helper")
        val extension = getFileExtension(sourceUri)
        // The cache file name is "pick_" plus a timestamp from LocationStateFacade plus the
        // extension found above.
        val outputPath = FileBridge.joinPath(
            outputDirectory,
            "pick_${LocationStateFacade.getNetworkTime().timestamp}$extension"
        )
        if (!FileBridge.createFile(outputPath, true)) return null
        // Any exception during the copy deletes the partial file and yields null; on success the
        // cache path is returned.
        return try {
            app.contentResolver.openInputStream(sourceUri)?.use { input ->
                val outputFile = File(outputPath)
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                    output.flush()
                }
            } ?: return null
            outputPath
        } catch (e: Exception) {
            FileBridge.deleteIfPresent(outputPath)
            null
        }
    }

    private fun buildImageInfo(path: String, sourceUri: Uri?): PhotoPickResult? {
        // Returns null when the pixel size cannot be read or the byte size is zero or unknown;
        // callers report that as a meta failure.
        val size = ImageBridge.getImageSize(path)
        val fileSize = getFileSize(path, sourceUri)
        if (size == null || fileSize <= 0L) return null
        return PhotoPickResult(
            localPath = path,
            width = size.first,
            height = size.second,
            size = fileSize,
            createTimeMillis = resolveDateTaken(path, sourceUri),
        )
    }

    /**
     * Tries, in order, the MediaStore SIZE column when it is positive, then the asset descriptor's
     * length, then the local file's length. A result of 0 means none of them gave a size.
     */
    private fun getFileSize(path: String, sourceUri: Uri?): Long {
        sourceUri?.let { uri ->
            val resolver = AppEntry.getInstance().contentResolver
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    if (index >= 0 && cursor.moveToFirst()) {
                        cursor.getLong(index).takeIf { it > 0L }?.let { return it }
                    }
                }
            resolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                if (afd.length > 0L) return afd.length
            }
        }
        val file = File(path)
        return if (FileBridge.exists(file.absolutePath)) file.length() else 0L
    }

    private fun resolveDateTaken(path: String, sourceUri: Uri?): Long? {
        // The first positive value wins: MediaStore dates, then EXIF date fields, then the file's
        // modification time. The result is null when all of them fail.
        return queryMediaDate(sourceUri)?.takeIf { it > 0L }
            ?: readExifDate(path, sourceUri)?.takeIf { it > 0L }
            ?: File(path).takeIf { it.exists() && it.lastModified() > 0L }?.lastModified()
    }

    private fun readExifDate(path: String, sourceUri: Uri?): Long? {
        return try {
            // With a Uri, the EXIF is read from its stream; if that stream cannot be opened, the
            // whole function returns null without trying the path. Without a Uri, the local file
            // is read. The tags are tried as original, then digitized, then plain DATETIME.
            val exif = sourceUri?.let { uri ->
                AppEntry.getInstance().contentResolver.openInputStream(uri)?.use { input ->
                    ExifInterface(input)
                } ?: return null
            } ?: ExifInterface(path)
            val dateString =
                exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                    ?: exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED)
                    ?: exif.getAttribute(ExifInterface.TAG_DATETIME)
            parseExifDate(dateString)
        } catch (_: Exception) {
            null
        }
    }

    private fun parseExifDate(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        return try {
            // EXIF dates carry no zone, so parsing uses the device's default time zone.
            // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
            val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).apply {
                isLenient = false
            }
            format.parse(value)?.time
        } catch (_: Exception) {
            null
        }
    }

    private fun queryMediaDate(sourceUri: Uri?): Long? {
        val uri = sourceUri ?: return null
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        return try {
            AppEntry.getInstance().contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                projection.firstNotNullOfOrNull { column ->
                    cursor.getLongColumn(column).takeIf { it > 0L }?.normalizeTimestampMillis()
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun Cursor.getLongColumn(columnName: String): Long {
        val index = getColumnIndex(columnName)
        // A missing column or an SQL NULL reads as 0, which the callers treat as absent.
        return if (index >= 0 && !isNull(index)) getLong(index) else 0L
    }

    // 秒级时间戳转换为毫秒
    private fun Long.normalizeTimestampMillis(): Long {
        if (this <= 0L) return 0L
        // Values below 10,000,000,000 are taken as seconds, so a stored 5 becomes 5000 ms; a
        // millisecond value above that limit is returned unchanged.
        return if (this < 10_000_000_000L) this * 1000L else this
    }

    private fun Uri.isMediaStoreUri(): Boolean {
        // Only content Uris of the media provider authority qualify; Uris from other providers are
        // left as they are.
        return authority == MediaStore.AUTHORITY
    }

    private fun getOriginalUri(sourceUri: Uri, hasMediaLocationPermission: Boolean): Uri {
        return if (hasMediaLocationPermission && sourceUri.isMediaStoreUri()) {
            MediaStore.setRequireOriginal(sourceUri)
        } else {
            sourceUri
        }
    }

    /**
     * Pre-creates the camera target file, named "camera_" plus a timestamp with a .jpg extension;
     * returns null when the file cannot be created.
     */
    private fun createCameraOutputPath(): String? {
        val outputDirectory = FileBridge.getCacheDirPath("photo_pick_helper")
        val outputPath = FileBridge.joinPath(
            outputDirectory,
            "camera_${LocationStateFacade.getNetworkTime().timestamp}.jpg"
        )
        if (!FileBridge.createFile(outputPath, true)) return null
        return outputPath
    }

    private fun isMirroredOrientation(orientation: Int): Boolean {
        // True for the four EXIF orientations that include a mirror; rotation-only values give
        // false.
        return orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL ||
            orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ||
            orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
            orientation == ExifInterface.ORIENTATION_TRANSVERSE
    }

    private fun applyExifOrientation(sourceBitmap: Bitmap, orientation: Int): Bitmap {
        // Maps each EXIF orientation to a matrix that turns the stored pixels upright: TRANSPOSE
        // is a 90° turn then a horizontal flip, and TRANSVERSE a 270° turn then a flip. NORMAL,
        // UNDEFINED or unknown values leave the identity matrix, and the same bitmap instance is
        // returned, which callers detect by reference.
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        if (matrix.isIdentity) return sourceBitmap
        return Bitmap.createBitmap(
            sourceBitmap,
            0,
            0,
            sourceBitmap.width,
            sourceBitmap.height,
            matrix,
            true
        )
    }

    /**
     * These tags are copied from the old file to the mirrored one: capture times, their offsets,
     * and camera or software identity. Tags not listed here, such as GPS, are not carried over.
     */
    private val exifTags = listOf(
        ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_ORIGINAL,
        ExifInterface.TAG_DATETIME_DIGITIZED,
        ExifInterface.TAG_OFFSET_TIME,
        ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
        ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
        ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL,
        ExifInterface.TAG_SOFTWARE,
        ExifInterface.TAG_LENS_MODEL
    )

    suspend fun getImageInfo(sourcePath: String): PhotoPickResult? {
        val sourceUri = if (sourcePath.startsWith("content://") || sourcePath.startsWith("file://")) {
            Uri.parse(sourcePath)
        } else {
            null
        }
        val localPath = resolveLocalPath(sourcePath) ?: return null
        return buildImageInfo(localPath, sourceUri)
    }

    private fun resolveLocalPath(sourcePath: String): String? {
        return if (sourcePath.startsWith("content://")) {
            copyUriToCache(Uri.parse(sourcePath))
        } else if (sourcePath.startsWith("file://")) {
            val path = Uri.parse(sourcePath).path ?: return null
            if (FileBridge.exists(path)) path else null
        } else {
            if (FileBridge.exists(sourcePath)) sourcePath else null
        }
    }

    private fun createPickIntent(): Intent {
        // Asks for any image from the shared external images collection and adds the read grant
        // flag to the outgoing intent.
        return Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun getActivityHost(): ComponentActivity? {
        // A finishing or destroyed activity is treated as no host, as is one that is not an
        // ComponentActivity.
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return null
        return activity as? ComponentActivity
    }

    /**
     * Checked against the host activity before pickImage requests an original MediaStore Uri.
     */
    private fun hasMediaLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
    // endregion
}
