/*
 * Delete request identifying a tag by primaryId; both properties are required.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTagDeleteRequest(val primaryId: Int,
                                   val forSelf: Boolean)
