package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * 查询所有街道
 */
@JsonClass(generateAdapter = true)
data class AddressStreetAllResponse(
    val list: List<AddressListModel> = listOf(),
    val summary: AddressSummaryModel = AddressSummaryModel()
)
