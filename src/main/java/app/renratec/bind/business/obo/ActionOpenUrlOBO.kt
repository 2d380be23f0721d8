/*
 * Holds six nullable values, each defaulting to null; title alone can be reassigned after
 * construction, the rest are read-only.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionOpenUrlOBO(
    var title: String? = null,
    val content: String? = null,
    val smallImg: String? = null,
    val url: String? = null,
    val showWxBtn: Boolean? = null,
    val wxBtnText: String? = null
)
