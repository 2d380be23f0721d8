/*
 * Immutable request holding one optional timestamp, null by default.
 */
package app.renratec.request

data class DailySummaryAllRequest(
    val timestamp: Long? = null,
)
