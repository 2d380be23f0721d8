/*
 * Holds five optional fields that all default to null, so an absent key and an explicit JSON null
 * both leave the field null.
 */
package app.renratec.bind.store.state

import app.renratec.bind.repository.response.TextItemResp
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemNotifyContent(
    val list: List<TextItemResp>? = null,
    val darkList: List<TextItemResp>? = null,
    val noVipDarkList: List<TextItemResp>? = null,
    val noVipList: List<TextItemResp>? = null,
    val mdType: String? = null
)
