/*
 * Holds one tag entry: nullable id, icon and name defaulting to null, plus a selfAdd flag
 * defaulting to false.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllListTagResp (val id: Long? = null,
                                         val icon: String? = null,
                                         val name: String? = null,
                                         val selfAdd: Boolean = false)
