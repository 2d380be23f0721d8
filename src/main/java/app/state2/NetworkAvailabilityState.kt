/*
 * Wraps a network status, which has no default and must be given.
 */
package app.state2

import enums.NetworkStatus

data class NetworkAvailabilityState(
    val status: NetworkStatus
)
