package flow

/**
 * What a partner asks the safe watch to do. [value] is the text sent in messages and intents.
 */
enum class ActionType(val value: String) {
    RING("ring"),
    VIBRATE("vibrate"),
    VOICE_CALL("voice_call")
}
