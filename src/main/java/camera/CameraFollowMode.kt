package camera

/** Whether the map camera follows a moving marker. */
enum class CameraFollowMode { NONE, FOLLOW }
