/*
 * Holds the two optional HotSearchBean lists read from JSON keys hotSearch and hotMovieRecommend;
 * either may be null.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSyncSearchRawBean(
    @Json(name = "hotSearch")
    val hotSearch: List<HotSearchBean>?,

    @Json(name = "hotMovieRecommend")
    val hotMovieRecommend: List<HotSearchBean>?
)
