/*
 * Moshi-generated JSON model holding per-day early-sleep items and a mutable maxSeconds value.
 */
package app.renratec.bind.framework.task.sleep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SleepEarlyInfoBean(
    val list: MutableList<SleepEarlyInfoItemBean> = ArrayList(),
    var maxSeconds: Long = 0
)
