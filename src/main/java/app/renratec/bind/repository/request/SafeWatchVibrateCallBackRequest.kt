package app.renratec.bind.repository.request

/**
 * Body of /safety/vibrationCallBack: the vibrate action answered and its outcome; reason and
 * remark may be left out.
 */
data class SafeWatchVibrateCallBackRequest(
    val actionId: String?,
    val status: Int,
    val reason: String? = null,
    val remark: String? = null,
)
