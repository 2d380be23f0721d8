/*
 * Describes an address entry with optional street fields, a tag id and a nested jump object, plus
 * helpers that turn it into a policy action or a displayable street.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.R
import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateAddressBean(
    val street: String? = null,
    val tagId: Int? = null,
    val streetType: String? = null,
    val originalStreet: String? = null,
    val originalAddress: String? = null,
    val jump: IndexUpdateAddressJumpBean = IndexUpdateAddressJumpBean(),
    val externalStreet: String? = null,
) {

    /**
     * The fields are shifted by one slot: jump.type becomes actionType, jump.actionType becomes
     * actionData, jump.actionData becomes actionBundleData, and jump.actionParams becomes
     * actionBundleParams, with null turned into "".
     */
    fun toOnlineOperatorPolicyConfigActionBean(): OnlineOperatorPolicyConfigActionBean {
        return OnlineOperatorPolicyConfigActionBean(
            actionType = jump.type ?: "",
            actionData = jump.actionType ?: "",
            actionBundleData = jump.actionData ?: "",
            actionBundleParams = jump.actionParams ?: ""
        )
    }

    /**
     * Both null and "" fall back to the fixed literal.
     */
    fun getStreetOrDefault() = if (street.isNullOrEmpty()) "神秘的角落" else street

    /**
     * The result is either an Int string-resource id or the street String, so callers must check
     * its type before showing it.
     */
    fun getStreetOrDefaultRes(): Any? = if (street.isNullOrEmpty()) R.string.home_page_address_empty_placeholder else street
}
