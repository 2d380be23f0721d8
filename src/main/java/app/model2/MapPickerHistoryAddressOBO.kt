/*
 * Holds a named address with its latitude and longitude; all four fields must be passed.
 */
package app.model2

data class MapPickerHistoryAddressOBO(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
)
