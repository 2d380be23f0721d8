/*
 * Groups recent addresses with default tags; both lists default to empty when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSummaryModel(
    val latelyAddressList: List<AddressSummaryLatelyListModel> = emptyList(),
    val defaultTagList: List<AddressTagModel> = emptyList(),
)
