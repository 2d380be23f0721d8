package app.renratec.bind.module.bind_lover.bean

import yq.Json
import yq.JsonClass

/**
 * Both fields are nullable, so a response missing either key still parses and the field comes back
 * as null.
 */
@JsonClass(generateAdapter = true)
class BindLoverResultBean(
    val popPolicy: Boolean?,
    @Json(name = "isForce")
    val isForce: Boolean?,
)
