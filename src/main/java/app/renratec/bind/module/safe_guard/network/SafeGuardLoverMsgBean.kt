/*
 * Holds a message's click type, read by Moshi from JSON; two helpers compare it with the
 * FIRST_CLICK and SECOND_CLICK values.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardLoverMsgBean(
    var LiveActivityClickType: String = "",
) {

    fun isFirstClickType(): Boolean {
        return LiveActivityClickType == clicktype.LiveActivityClickType.FIRST_CLICK.value()
    }

    fun isSecondClickType(): Boolean {
        return LiveActivityClickType == clicktype.LiveActivityClickType.SECOND_CLICK.value()
    }
}
