/*
 * Message count and menu list, both nullable and defaulting to null; hasPositiveMsgCount treats a
 * missing count as zero.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateAboutBean(
    val msgCount: Int? = null,
    val menus: List<OnlineOperatorPolicyConfigActionBean>? = null,
) {
    val hasPositiveMsgCount: Boolean
        get() = (msgCount ?: 0) > 0
}
