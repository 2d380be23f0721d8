/*
 * Bean with two strings, both empty by default, with a Moshi adapter requested.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OnlineConfigVersionBean constructor(
    val fVersion: String = "",
    val content: String = "",
)
