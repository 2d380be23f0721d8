/*
 * Every field has a default, so FootprintsTagOBO() gives zero coordinates and timestamp, empty
 * strings and highlighted false.
 */
package app.model2

data class FootprintsTagOBO(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val timestamp: Long = 0,
    val street: String = "",
    val markerId: String = "",
    val highlighted: Boolean = false,
)
