/*
 * Pairs a tag with a street and maps them to an AddressBean, deriving addressType from tag.selfAdd
 * and whether street.name is null or empty.
 */
package app.renratec.bind.response

import app.renratec.bind.service.AddressBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressListModel(
    @Json(name = "tag")
    val tag:AddressTagModel,
    @Json(name = "street")
    val street:AddressStreetModel
) {
    /**
     * Returns 1 to 4: selfAdd true gives 3 with a street name and 4 without; selfAdd false gives 2
     * or 1 the same way.
     */
    fun getAddressType():Int {
        return if (tag.selfAdd) {
            if (street.name.isNullOrEmpty()) {
                4
            } else {
                3
            }
        } else {
            if (street.name.isNullOrEmpty()) {
                1
            } else {
                2
            }
        }
    }

    fun toAddressBean(): AddressBean {
        // Null ids become 0 and null tag name, placeholder or icon become empty strings; tag.icon
        // fills both icon fields, and addressType is the code as a string.
        return AddressBean(
            id = (street.id ?: 0),
            tagId = tag.id ?: 0,
            name = tag.name ?: "",
            longitude = street.longitude,
            latitude = street.latitude,
            isSelected = false,
            address = street.name,
            addressPlaceholder = street.placeholder ?: "",
            addressType = getAddressType().toString(),
            placeName = street.name,
            placeAddress = street.name,
            tagIcon = tag.icon ?: "",
            tagIconSelected = tag.icon ?: "",
        )
    }
}
