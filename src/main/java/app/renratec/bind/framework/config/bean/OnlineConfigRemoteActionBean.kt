/*
 * Turns an online-config JSON string into an action bean holding typed action items, or null when
 * anything required is missing. parseJson checks the text and its "ver" field, then hands the
 * parsed object to buildBean. buildBean checks type, tag and items, and calls parseItem on each
 * array element, dropping elements that fail. Any exception is logged and gives null, and the
 * original string is kept as rawData for equality.
 */
package app.renratec.bind.framework.config.bean

import app.renratec.bind.common.log.Logger
import app.renratec.bind.common.remote.action.ActionType
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class OnlineConfigRemoteActionBean(
    val version: String?,
    val type: String,
    val tag: String,
    val items: Array<OnlineConfigRemoteActionItemBean>,
    val icon: String?,
    val title: String?,
    val flag: Boolean,
    val rawData: String?
) {
    // Equality and hash depend only on the raw JSON the bean was parsed from.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnlineConfigRemoteActionBean

        // Beans with different fields but the same rawData compare equal, and so do two beans
        // whose rawData is null.
        if (rawData != other.rawData) return false

        return true
    }

    override fun hashCode(): Int {
        // A null rawData hashes to 0, which matches equals treating two null rawData values as
        // equal.
        return rawData?.hashCode() ?: 0
    }

    companion object {
        fun parseJson(jsonStr: String?): OnlineConfigRemoteActionBean? {
            if (jsonStr.isNullOrBlank()) return null
            return try {
                val json = JSONObject(jsonStr)
                val version = json.optString("ver")
                // Only this entry point requires "ver"; calling buildBean directly accepts a bean
                // without it.
                if (version.isNullOrBlank()) return null
                buildBean(json, jsonStr)
            } catch (e: Throwable) {
                // Catching Throwable means a JSONException from malformed text ends here as null
                // instead of propagating.
                Logger.asTimber(this).error(e)
                null
            }
        }

        fun buildBean(json: JSONObject?, rawData: String?): OnlineConfigRemoteActionBean? {
            if (json == null) return null
            val type = json.optString("type")
            val tag = json.optString("tag")
            val itemsJson = json.optJSONArray("items")
            // A missing type or tag, or an absent or empty items array, rejects the bean before
            // any item is parsed.
            if (type.isNullOrBlank() || tag.isNullOrBlank() || itemsJson == null || itemsJson.length() <= 0) {
                return null
            }
            val items = ArrayList<OnlineConfigRemoteActionItemBean>()
            for (i in 0 until itemsJson.length()) {
                // A non-object element gives null here and is skipped, so items [ {valid item}, 5
                // ] yield one item.
                val item = parseItem(itemsJson.optJSONObject(i))
                if (item != null) {
                    items.add(item)
                }
            }
            // The bean is also rejected when the array is non-empty but every element was dropped.
            if (items.size <= 0) return null
            val version = json.optString("ver")
            val itemsArray = items.toTypedArray()
            // optString returns an empty string for an absent key, so a missing icon or title
            // comes out as "" rather than null.
            val icon = json.optString("icon")
            val title = json.optString("title")
            val flag = json.optBoolean("flag")
            return OnlineConfigRemoteActionBean(
                version = version,
                type = type,
                tag = tag,
                items = itemsArray,
                icon = icon,
                title = title,
                flag = flag,
                rawData = rawData
            )
        }

        fun parseItem(json: JSONObject?): OnlineConfigRemoteActionItemBean? {
            if (json == null) return null
            val data = json.optString("data")
            if (data.isNullOrBlank()) return null
            val typeString = json.optString("type")
            if (typeString.isNullOrBlank()) return null

            // Matching is exact and case-sensitive, and an unlisted type discards only this item,
            // not the whole bean.
            val type = when (typeString) {
                "open_qq" -> ActionType.OpenQQ
                "openpage" -> ActionType.OpenPage
                "open_intent" -> ActionType.OpenIntent
                "toast" -> ActionType.Toast
                "openurl_outapp" -> ActionType.OpenOutAppOpenURL
                "open_qq_group" -> ActionType.OpenQQGroup
                "open_app_store" -> ActionType.OpenAppStore
                "open_feedback" -> ActionType.OpenFeedback
                "openurl_inapp" -> ActionType.OpenInAppOpenURL
                else -> return null
            }
            val title = json.optString("title")
            val tag = json.optString("tag")
            return OnlineConfigRemoteActionItemBean(type, data, tag, title)
        }
    }
}
