/*
 * Describes one action item with an id and six Android action strings. Every property is mutable
 * and has a default, so any of them may be absent from JSON.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineOperatorPolicyConfigActionMaterialActionItemBean(
    var id: Int = 0,
    var action_data_android: String? = "",
    var action_dataDicString: String? = "",
    var item_title: String? = "",
    var action_android_type: String? = "",
    var action_data_android_appid: String? = "",
    var action_data_android_adid: String? = ""
)
