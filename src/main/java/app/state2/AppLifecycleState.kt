/*
 * Carries one flag telling whether the app is in the foreground.
 */
package app.state2

data class AppLifecycleState(
    val isForeground: Boolean,
)
