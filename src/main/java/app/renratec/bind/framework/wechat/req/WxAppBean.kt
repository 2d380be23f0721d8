/*
 * Holds a userName, path and miniType triple and decodes it from a JSON string with the shared
 * Moshi instance.
 */
package app.renratec.bind.framework.wechat.req

import json.MoshiHolder
import json.TypeCapture
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WxAppBean
constructor(
    val userName: String = "",
    val path: String = "",
    val miniType: Int = 0,
) {

    companion object {

        private class BeanTypeToken : TypeCapture<WxAppBean>()

        fun String.fromJson(): WxAppBean {
            val adapter = MoshiHolder.moshi().adapter<WxAppBean>(BeanTypeToken().type)
            /**
             * Falls back to an all-default bean when the parser returns null.
             */
            return adapter.fromJson(this) ?: WxAppBean()
        }

    }

}
