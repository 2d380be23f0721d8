/*
 * Carries three storage figures for the cloud space, each nullable.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudPanInfoBean(
    val total: Long?,
    val beenUsed: Long?,
    val standby: Long?
)
