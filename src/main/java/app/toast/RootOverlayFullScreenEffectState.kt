package app.toast

import app.dualcamera.FullScreenEffectPlay

/**
 * 作用：根级全屏特效的单槽位播放状态。
 */
data class RootOverlayFullScreenEffectState(
    val activeEffect: FullScreenEffectPlay?,
)
