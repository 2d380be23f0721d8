/*
 * Moshi-serialized payload with an outer street value and an optional mobile bean, plus helpers
 * that flag missing data and supply a fixed fallback text for display.
 */
package app.renratec.bind.singleton.liveactivity

import app.renratec.bind.util.account.bean.IndexUpdateMobileBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardIndexUpdateBean(

    var externalStreet: String = "",  // 外层小区(兜底字段)

    var coupleMobile: IndexUpdateMobileBean? = null,

){

    // 是否缺少关键信息
    fun isIncomplete() : Boolean {
        // Because the field is a non-null String, this is true when the street is empty or the
        // mobile bean is absent.
        return externalStreet.isNullOrEmpty() || coupleMobile == null
    }


    // 获取安全的外层小区展示值
    fun getDisplayStreet(): String {
        return externalStreet.ifEmpty { "神秘的角落" }
    }
}
