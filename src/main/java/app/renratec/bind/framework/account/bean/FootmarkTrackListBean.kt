/*
 * Pairs point entries under "points" with stay entries under "fpPoints"; each list defaults to
 * empty when its key is missing.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkTrackListBean(
        @Json(name = "points") val points: List<FootmarkPointBean> = ArrayList(),
        @Json(name = "fpPoints") val fpPoints: List<FootmarkStayBean> = ArrayList()
) {
    companion object {
    }
}
