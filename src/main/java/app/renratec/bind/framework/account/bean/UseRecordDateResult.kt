/*
 * Models one parsed result of use records: a required final flag and a list that defaults to
 * empty.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UseRecordDateResult(
    @Json(name = "final")
    val `final`: Boolean,
    @Json(name = "list")
    val list: List<UseRecordDateBean> = arrayListOf()
)
