/*
 * Holds a message id, time and body as strings, each defaulted, marked for a generated Moshi
 * adapter.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EasemobMessageBean(
    val msgid: String = "",
    val msgtime: String = "",
    val msgbody: String = ""
) {
    companion object
}
