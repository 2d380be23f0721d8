/*
 * Carries optional display text, two color strings and a message count, all null when absent.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateFeedbackBean(
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val msgCount: Int? = null
)
