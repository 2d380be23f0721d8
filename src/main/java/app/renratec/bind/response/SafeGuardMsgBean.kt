/*
 * Wraps a single SafeGuardLoverMsgBean payload, which stays null unless the JSON supplies it.
 */
package app.renratec.bind.response

import app.renratec.bind.singleton.liveactivity.SafeGuardLoverMsgBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardMsgBean (
    // 情侣WS消息的data
    var data: SafeGuardLoverMsgBean? = null
)
