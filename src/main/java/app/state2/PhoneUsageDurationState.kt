/*
 * Wraps one nullable SemanticTimeOBO that callers must pass explicitly, even null.
 */
package app.state2

import semantic.SemanticTimeOBO

data class PhoneUsageDurationState(
    val semanticTimeOBO: SemanticTimeOBO?
)
