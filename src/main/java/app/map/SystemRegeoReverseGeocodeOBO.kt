/*
 * Holds the nullable fields of a reverse geocoding result as one immutable value.
 */
package app.map

/**
 * Being a data class, it compares by field values and offers copy for changing single fields.
 */
data class SystemRegeoReverseGeocodeOBO(
    val address: String?,
    val locate: List<String>?,
    val city: String?,
    val province: String?,
    val country: String?,
    val streetNumber: String?,
    val adCode: String?,
    val street: String?,
    val road: String?,
    val type: String?,
    val aoiType: String?,
    val policy: String?,
    val language: String?,
    val distance: Double?,
    val raw: String?,
    val aois: List<Any>?,
    val pois: List<Any>?,
    val roads: List<Any>?,
)
