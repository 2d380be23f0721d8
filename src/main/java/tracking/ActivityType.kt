package tracking

/** The motion mode a location update policy is made for (LocationListenerImpl compares it by name). */
enum class ActivityType { STATIONARY, WALKING, AUTOMOTIVE }
