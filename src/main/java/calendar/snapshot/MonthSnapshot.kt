/*
 * Holds a month and year pair, with equality from the data class.
 */
package calendar.snapshot

data class MonthSnapshot(val month: Int, val year: Int)
