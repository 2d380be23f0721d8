/*
 * Describes one configured action: its source kind, URL, title, type, payload strings and ids,
 * with every field defaulting to an empty string or false. The getIs helpers compare sourceType or
 * type with fixed literals, and toJsonString serialises the bean through toJson.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonClass
import json.toJson

@JsonClass(generateAdapter = true)
data class OnlineOperatorPolicyConfigActionBean(
    val sourceType: String = "",
    val sourceUrl: String = "",
    val title: String = "",
    var type: String = "",
    val mid: String = "",
    var data: String = "",
    val dataDicString: String = "",
    val appId: String = "",
    val adId: String = "",
    val isForce: Boolean = false,
    val funcItem: String = "",
    val taskId: String = "",
) {
    /**
     * Matches are exact and case-sensitive, so a sourceType of "AD" is not an ad.
     */
    fun getIsAd(): Boolean {
        return sourceType == "ad"
    }

    fun getIsImg(): Boolean {
        return sourceType == "img"
    }

    fun getIsGif(): Boolean {
        return sourceType == "gif"
    }

    fun getIsVideo(): Boolean {
        return sourceType == "video"
    }

    /**
     * 是否为 third_pangle_reward_ad 类型
     */
    fun getIsThirdPangleRewardAd(): Boolean {
        return type == "third_pangle_reward_ad"
    }

    companion object {
        fun OnlineOperatorPolicyConfigActionBean.toJsonString(): String {
            return toJson(this)
        }
    }
}
