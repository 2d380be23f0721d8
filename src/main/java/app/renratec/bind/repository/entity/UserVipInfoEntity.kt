/*
 * A single optional Long field, null when absent, with its own Moshi adapter.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserVipInfoEntity(
    val voicePackageBalance: Long? = null,
)
