/*
 * Moshi model for an address tip: street, street type, click jump and external address, all
 * optional and null by default.
 */
package app.renratec.bind.business.cbo

import app.renratec.bind.business.obo.AlertTipsAddressJumpOBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsAddressCBO(
    val street: String? = null, // 街道名
    val streetType: String? = null, // 地址类型
    val jump: AlertTipsAddressJumpOBO? = null, // 点击跳转
    val externalStreet: String? = null, // 外部地址
)
