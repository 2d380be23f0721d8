package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

/**
 * second and expiredTs have no defaults, while url and localUri are mutable.
 */
@JsonClass(generateAdapter = true)
data class VoiceContent(
    var url: String = "",// 远程音频地址
    val second: Int,
    var localUri: String? = null,// 本地文件路径
    val expiredTs: Long
)
