/*
 * Payment channel entry; with Moshi codegen, absent isRecommend and desc keys take their declared
 * defaults.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayChannelBean(
    val id: String,
    val title: String,
    val icon: Int,
    val name:String,
    val isRecommend: Boolean= false,
    val desc: String=""
)
