/*
 * Carries a room-join outcome as a success flag, an error code and an error message.
 */
package rtc.result

data class JoinRoomResult(
    val success: Boolean,
    val errorCode: Int,
    val errorMessage: String,
) {
    override fun toString(): String =
        "VolcengineRTCJoinRoomOBO(success=$success, errorCode=$errorCode, errorMessage=$errorMessage)"
}
