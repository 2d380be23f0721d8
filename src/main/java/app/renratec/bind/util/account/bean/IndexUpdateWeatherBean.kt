/*
 * Holds a weather report for one location plus an optional action, as JSON-mapped fields. Every
 * field is nullable and defaults to null, and the action fields can be turned into an action bean.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateWeatherBean(
    val province: String? = null,
    val city: String? = null,
    val weather: String? = null,
    val temperature: String? = null,
    val windDirection: String? = null,
    val windPower: String? = null,
    val humidity: String? = null,
    val reportTime: String? = null,
    val rainyMapSwitch: Boolean? = null,
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null,
    val available: Boolean? = null,
) {
    /**
     * Null action fields are passed on as empty strings.
     */
    fun toActionBean(): OnlineOperatorPolicyConfigActionBean {
        return OnlineOperatorPolicyConfigActionBean(
            actionType = actionType ?: "",
            actionData = actionData ?: "",
            actionParams = actionParams ?: ""
        )
    }
}
