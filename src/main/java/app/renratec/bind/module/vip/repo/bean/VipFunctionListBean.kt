/*
 * A title plus VipFunctionBean items from the key funcations; both default to empty.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VipFunctionListBean(val title: String = "", @Json(name = "funcations") val list: List<VipFunctionBean> = emptyList())
