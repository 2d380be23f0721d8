package listener

/** Which screen state a ScreenStatusListenerImpl listener follows. */
enum class ListenerType { SCREEN_LOCK_STATUS, SCREEN_DISPLAY_STATUS }
