package tracking

/**
 * The user's motion as judged from steps, speed and location (MotionStatusListenerImpl);
 * value is the transportation text that locations carry.
 */
enum class MotionStatus(val value: String) {
    STATIC("static"),
    WALKING("walking"),
    RUNNING("running"),
    CYCLING("cycling"),
    AUTOMOTIVE("automotive")
}
