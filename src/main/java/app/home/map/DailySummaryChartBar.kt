/*
 * Mutable pair of height and color strings, both empty by default.
 */
package app.home.map

data class DailySummaryChartBar(var height: String = "", var color: String = "")
