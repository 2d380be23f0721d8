/*
 * Holds the day entries under JSON key "list", which is empty when that key is absent.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkTrackDayListBean(@Json(name = "list") val list: List<FootmarkTrackDayBean> = ArrayList())
