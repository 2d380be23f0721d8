/*
 * Carries one recent address as four strings, each defaulting to empty when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSummaryLatelyListModel(
    val name: String = "",
    val longitude: String = "",
    val latitude: String = "",
    val arrivalTime: String = "",
)
