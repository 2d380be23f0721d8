/*
 * Holds a button's optional text fields and package list; the JSON key "package" maps to
 * singlePackage, and "packages" maps to packages.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottomButton(
    val title: String?,
    val webUrl: String?,
    val action: String?,
    val actionData: String?,
    @Json(name = "package") val singlePackage: String?,
    val packages: List<Package>?
)
