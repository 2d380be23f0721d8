/*
 * Describes an address tag with optional id, icon and name, plus selfAdd defaulting to false.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagModel(
    val id: Int? = null,
    val icon: String? = null,
    val name: String? = null,
    val selfAdd:Boolean = false,
)
