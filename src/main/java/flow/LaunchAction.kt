package flow

/**
 * A safe-watch action value taken from a launch intent.
 */
data class LaunchAction(val action: String)
