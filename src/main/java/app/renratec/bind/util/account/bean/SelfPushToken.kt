/*
 * Holds two optional strings, both null by default, for Moshi-generated JSON conversion.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SelfPushToken(
    val manufacturer: String? = null,
    val manufacturerToken: String? = null
)
