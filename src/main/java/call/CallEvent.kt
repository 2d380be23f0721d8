package call

/**
 * Voice call events as they travel between the two sides (VoiceCallOperateResponse.event) and
 * as VoiceCallBusiness reports them for the current room.
 */
enum class CallEvent(val value: String) {
    INVITE("invite"),
    ACCEPTED("accepted"),
    REFUSED("refused"),
    CANCELED("canceled"),
    HANG_UP("hangUp"),
    NO_RESPONSE("noResponse"),
    JOIN_FAIL("joinFail"),
    INTERRUPT("interrupt"),
}
