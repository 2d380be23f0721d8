package app.audio

import app.facade.NavigationFacade
import enums.PageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import params.ImageCropParam
import photo.pick.PhotoPickResult
import upload.ImageUploadParams

object ImagePicker {

    /**
     * Callbacks are run in this scope so they can suspend even though they fire from plain,
     * non-suspending navigation callbacks.
     */
    private val mainScope = MainScope()

    suspend fun selectImage(
        source: ImagePickSource,
        crop: Boolean,
        onCancel: (suspend () -> Unit)? = null,
        onFailure: (suspend (String) -> Unit)? = null,
        onSuccess: (suspend (PhotoPickResult) -> Unit)? = null,
    ) {
        // Navigation is started on the main thread; the picker result arrives later through
        // onResponse, so this call returns before any callback runs.
        withContext(Dispatchers.Main) {
            fun launchImagePicker() {
                try {
                    NavigationFacade.launchForResult(
                        target = PickMediaPage::class,
                        intent = ArgoIntent(
                            req = ImagePickRequest(
                                source = source,
                            ),
                        ),
                        onResponse = { response ->
                            if (response == null) {
                                // A null response is reported as a failure, not a cancel, so
                                // callers can tell "no result at all" from a user backing out.
                                mainScope.launch { onFailure?.invoke("select image failed") }
                            } else {
                                val path = response.output?.data
                                when {
                                    // Any non-OK result code counts as a cancel, even when a path
                                    // came back; the code is checked before the path.
                                    response.resultCode != ArgoResultCode.OK -> mainScope.launch { onCancel?.invoke() }
                                    path == null -> mainScope.launch { onFailure?.invoke("select image meta failed") }
                                    // Hand the picked image to the crop page; its result is reported through the callbacks
                                    crop -> mainScope.launch {
                                        // When cropping, onSuccess receives the cropped file's
                                        // path rather than the picked one, and only if image info
                                        // can be built from it.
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
                                        // Without cropping, image info is built straight from the
                                        // picked path; a null result counts as a metadata failure.
                                        val info = buildImageInfo(path, null)
                                        if (info == null) {
                                            mainScope.launch { onFailure?.invoke("select image meta failed") }
                                        } else {
                                            mainScope.launch { onSuccess?.invoke(info) }
                                        }
                                    }
                                }
                            }
                        },
                    )
                } catch (e: Throwable) {
                    // A throw while launching the picker is reported through onFailure; the
                    // exception's own message is preferred over the generic text.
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
     * The crop page takes the path from the params block itself, so the path and callbacks always
     * travel together.
     */
    suspend fun processSource(block: ImageUploadParams) {
        cropImage(path = block.path, block = block)
    }

    private suspend fun cropImage(
        path: String,
        block: ImageUploadParams,
    ) {
        withContext(Dispatchers.Main) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PHOTO_EDIT_PAGE,
                ImageCropParam(
                    imagePath = path,
                    error = block.error,
                    success = block.success,
                ),
                false,
                null,
            )
        }
    }

    /**
     * The notifyCrop methods let non-suspending code fire a suspend callback on the main scope
     * without waiting for it.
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

}
