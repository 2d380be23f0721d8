package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

/**
 * mini 小球的显示属性
 */
@JsonClass(generateAdapter = true)
data class SafetyCheckMiniFloatConfig(
    val isLeft: Boolean = false,
    val lastY: Int = 0,
    val gravity: Int,
    val offsetX: Int = 0
)
