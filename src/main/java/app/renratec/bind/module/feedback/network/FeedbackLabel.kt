/*
 * Wraps the list of feedback entries under "label", empty when the key is absent.
 */
package app.renratec.bind.module.feedback.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackLabel(
    @Json(name = "label")val label: List<FeedbackBean> = listOf()
)
