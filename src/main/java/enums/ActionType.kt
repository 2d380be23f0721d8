package enums

enum class ActionType(val value: String) {
    AUTO_PICTURE("auto_picture"),
    DELETE("delete"),
    EDIT("edit"),
    OPEN_PAGE("open_page"),
    OPEN_URL_IN_APP("open_url_in_app"),
    OPEN_URL_OUT_APP("open_url_out_app"),
    REPLY_MESSAGE("reply_message"),
    SMS("sms"),
    VOICE_CALL("voice_call"),
    WECHAT("wechat");
}
