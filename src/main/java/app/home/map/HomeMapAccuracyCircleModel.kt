/*
 * Describes one map circle: id, radius, optional color strings and a flag for showing it.
 */
package app.home.map

data class HomeMapAccuracyCircleModel(
    val circleId: String = "",
    val radius: Double = 0.0,
    val fillColor: String? = null,
    val strokeColor: String? = null,
    val showCircle: Boolean = false,
)
