package files

import enums.StartError

/**
 * The outcome of starting a voice recording: success, or the reason it failed.
 */
data class FileContent(
    val isSuccess: Boolean,
    val code: StartError?,
)
