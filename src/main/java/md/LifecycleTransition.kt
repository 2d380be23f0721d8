package md

import app.state2.AppLifecycleState

/** One change of the app's lifecycle state: the state before and the state after. */
data class LifecycleTransition(
    val previousPeriod: AppLifecycleState,
    val currentPeriod: AppLifecycleState,
)
