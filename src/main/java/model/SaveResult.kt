package model

/**
 * Outcome of a profile save or avatar upload: on failure [message] is the text to show, on a
 * successful upload it holds the uploaded file's server path.
 */
data class SaveResult(
    val success: Boolean,
    val message: String,
)
