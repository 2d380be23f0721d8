/*
 * Holds three nullable action strings, each defaulting to null when its key is absent.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateQuestionBean(
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null,
)
