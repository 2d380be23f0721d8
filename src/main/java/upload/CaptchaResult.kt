package upload

/**
 * Outcome of one OSS upload: success (HTTP 200), the object key the file was stored under, the
 * status code (-1 when the upload threw) and the failure text.
 */
data class CaptchaResult(
    val success: Boolean,
    val objectKey: String,
    val statusCode: Int,
    val message: String,
)
