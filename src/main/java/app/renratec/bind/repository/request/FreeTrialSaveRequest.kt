/*
 * Holds three required Int values that its adapter reads and writes as JSON.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreeTrialSaveRequest(
    val productId: Int,
    val preferentialId: Int,
    val strategyId: Int,
)
