/*
 * Holds a mutable street and stay text, both empty by default.
 */
package app.home.map

data class DailySummaryActivity(
    var street: String = "",
    var stay: String = ""
)
