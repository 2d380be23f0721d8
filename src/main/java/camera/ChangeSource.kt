package camera

/** What moved the camera. */
enum class ChangeSource { PROGRAMMATIC, USER_GESTURE, UNKNOWN }
