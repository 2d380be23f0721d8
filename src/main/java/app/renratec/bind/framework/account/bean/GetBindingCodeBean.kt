/*
 * Carries a pairing code and its expiry, defaulting to empty and -1.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetBindingCodeBean(
        /**
         * 配对码
         */
        val code: String = "",
        /**
         * 过期时间
         */
        val expire: Long = -1
)
