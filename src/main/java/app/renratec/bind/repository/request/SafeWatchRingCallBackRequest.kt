/*
 * Request body where status and volume are required, actionId may be null, and reason and remark
 * default to null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeWatchRingCallBackRequest(
        val actionId: String?,
        val status: Int,
        val volume: Int,
        val reason: String? = null,
        val remark: String? = null
)
