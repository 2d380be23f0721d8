/*
 * Carries notice content and its source; isOnBus is true only when source equals 2.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnOrOffTheBusNotifyMsgBean(
    val content: String = "",
    val source: Int?
) {
    val isOnBus: Boolean
        get() = source == 2

    companion object
}
