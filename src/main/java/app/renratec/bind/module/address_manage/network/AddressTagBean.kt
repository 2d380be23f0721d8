/*
 * Groups two address lists and the default tag names from one JSON object; each list is empty when
 * its key is absent.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagBean(
    @Json(name = "address") val addresses: List<AddressBean> = emptyList(),
    @Json(name = "lately_address") val lately_address: List<LatelyAddressBean> = emptyList(),
    @Json(name = "default_tags") val default_tags: List<String> = emptyList()
)
