/*
 * Holds a list of AddressTagSaveResponse items, empty by default, for JSON storage.
 */
package app.renratec.bind.entity

import app.renratec.bind.repository.response.AddressTagSaveResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAddressTagEntity(
    val list: List<AddressTagSaveResponse> = emptyList()
)
