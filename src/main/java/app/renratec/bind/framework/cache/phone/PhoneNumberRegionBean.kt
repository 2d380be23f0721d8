/*
 * Describes one phone region entry; all four fields are required, and the JSON key is_hot maps
 * onto isHot.
 */
package app.renratec.bind.framework.cache.phone

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumberRegionBean(@Json(name = "is_hot") val isHot:Boolean,
                                 val code: String,
                                 val name: String,
                                 val abbr:String)
