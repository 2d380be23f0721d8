/*
 * Moshi data model for one location entry: address, uid, name and coordinates, all required
 * non-null strings.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with LocationMutipulBeanJsonAdapter, which rejects a
 * null or missing value for any field.
 */
@JsonClass(generateAdapter = true)
data class LocationMutipulBean(

    @Json(name = "address")
    val address: String,

    @Json(name = "uid")
    val uid: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "longitude")
    val longitude: String,

    @Json(name = "latitude")
    val latitude: String
)
