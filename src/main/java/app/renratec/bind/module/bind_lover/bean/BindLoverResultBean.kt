/*
 * Moshi-mapped result holding two optional flags, popPolicy and isForce, both nullable.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BindLoverResultBean(
    val popPolicy: Boolean?,
    @Json(name = "isForce")
    val isForce: Boolean?,
)
