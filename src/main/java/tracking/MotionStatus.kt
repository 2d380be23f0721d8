package tracking

/** The user's motion as judged from steps, speed and location (MotionStatusListenerImpl). */
enum class MotionStatus { STATIC, WALKING, RUNNING, CYCLING, AUTOMOTIVE }
