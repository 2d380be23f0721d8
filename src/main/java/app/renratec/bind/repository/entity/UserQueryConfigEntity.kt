/*
 * Optional integer mode and api values, read from and written to JSON.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserQueryConfigEntity(
    val mode: Int? = null,
    val api: Int? = null
)
