/*
 * Wraps a single city name in a plain class without value equality.
 */
package app.location.model

class CityHolder(
    val city: String
)
