package camera

/** Stage of a camera change reported to the map callbacks. */
enum class CameraPhase { START, MOVING, IDLE }
