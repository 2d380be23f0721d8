package tracking

/** How exact the locations of an update policy must be. */
enum class AccuracyMode { HIGH, BALANCED, LOW }
