package model

/** The outcome of one request: success, and the text to show for it. */
class RequestResult(
    var success: Boolean,
    var message: String?,
)
