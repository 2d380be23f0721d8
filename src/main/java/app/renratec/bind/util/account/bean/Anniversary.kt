/*
 * Holds an optional date string that Moshi reads and writes.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Anniversary(
    val date: String? = null
)
