package motion

/** One identified motion activity (its type code) and how likely it is, in percent. */
data class MotionActivity(val type: Int, val possibility: Int)
