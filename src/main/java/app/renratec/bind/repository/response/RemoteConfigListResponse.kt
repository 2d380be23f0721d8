package app.renratec.bind.repository.response

/**
 * One remote config entry of the config list answer: its key and its JSON value.
 */
data class RemoteConfigListResponse(
    val key: String = "",
    val value: Any? = null,
)
