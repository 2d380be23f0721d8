/*
 * Describes one suggestion by name, address, district, coordinates and two location strings; all
 * seven fields must be passed.
 */
package app.model2

data class MapPickerSearchSuggestionOBO(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val district: String,
    val locationPre: String,
    val location: String,
)
