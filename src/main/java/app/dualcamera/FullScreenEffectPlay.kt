package app.dualcamera

import enums.EffectType
import java.util.UUID

/**
 * Each instance gets a fresh random ID unless one is given, so two plays with identical fields
 * still differ in effectId and compare unequal.
 */
data class FullScreenEffectPlay(
    val effectId: String = UUID.randomUUID().toString(), // 效果唯一 ID
    val effectType: EffectType, // 效果类型
    val startCenterX: Int?, // Start center x.
    val startCenterY: Int?, // Start center y.
    val targetCenterX: Int?, // Target center x.
    val targetCenterY: Int?, // Target center y.
    val emojiList: List<String>, // Emoji 列表
    val showMask: Boolean // 是否显示全屏遮罩
) {
    /**
     * The printed name carries a CBO suffix that the class name lacks.
     */
    override fun toString(): String =
        "FullScreenEffectPlayCBO(effectId=$effectId, effectType=$effectType, startCenterX=$startCenterX" +
            ", startCenterY=$startCenterY, targetCenterX=$targetCenterX, targetCenterY=$targetCenterY" +
            ", emojiList=$emojiList, showMask=$showMask)"
}
