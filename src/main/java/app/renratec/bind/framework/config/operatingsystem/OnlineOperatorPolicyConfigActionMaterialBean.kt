/*
 * Models one material entry of an operator policy action. Moshi maps JSON keys with the same names
 * onto these properties, and every property has a default value.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineOperatorPolicyConfigActionMaterialBean (
    var id: Int = 0,
    var material_type: String? = "",
    var material_url: String? = "",
    val material_size_height: Int = 0,
    val material_size_width: Int = 0,
    val material_size_disk: Int = 0,
    var item_title: String? = "",
    val action_id : Int = 0
) {
    companion object {
        /**
         * Starts from the defaults, then sets id, type, URL and title to fixed values; the three
         * sizes and action_id stay 0.
         */
        fun createSample(): OnlineOperatorPolicyConfigActionMaterialBean {
            return OnlineOperatorPolicyConfigActionMaterialBean().apply {
                id = 355
                material_type = "img"
                material_url = "https://webimg.example/bind-u/material/20231113/10/05/42.png"
                item_title = "本地预置数据"
            }
        }
    }
}
