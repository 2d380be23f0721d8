package app.renratec.bind.repository.entity

import zr.g_2

/**
 * The annotation requests a generated adapter, which must track these two fields.
 */
@g_2(generateAdapter = true)
data class UserQueryConfigEntity(
    val mode: Int? = null,
    val api: Int? = null
)
