/*
 * Groups the lately address entries and the default tags, and either list defaults to empty when
 * missing.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllSummaryResp(
    /*最近到过列表*/
    val latelyAddressList: List<AddressStreetAllSummaryLatelyResp> = listOf(),
    /*默认标签*/
    val defaultTagList: List<AddressStreetAllSummaryTagResp> = listOf(),
)
