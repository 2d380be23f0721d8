/*
 * Reports a start outcome as a success flag, an error code and an error message.
 */
package rtc.result

data class StartResult(
    val success: Boolean,
    val errorCode: Int,
    val errorMessage: String,
) {
    override fun toString(): String =
        "VolcengineRTCStartOBO(success=$success, errorCode=$errorCode, errorMessage=$errorMessage)"
}
