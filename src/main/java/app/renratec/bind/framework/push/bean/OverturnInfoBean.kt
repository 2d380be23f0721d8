/*
 * Holds a single type string, which is "" when no value is given.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OverturnInfoBean(
    val type: String = "",
)
