/*
 * Holds a title and url, both non-null and defaulting to empty strings.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateWeatherClickEventBean(
    var title: String = "",
    var url: String = ""
) {
    companion object
}
