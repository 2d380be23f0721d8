package files

import enums.StopError

/**
 * The outcome of stopping a voice recording: the recorded file and its length in milliseconds, or
 * the reason no file was kept.
 */
data class FileList(
    val isSuccess: Boolean,
    val filePath: String,
    val durationMs: Int,
    val code: StopError?,
)
