/*
 * True while a session runs; otherwise only for a ready model with an unapplied session.
 */
package app.marker.move

import app.amap.AmapSmoothMoveCBO as SmoothMove

/**
 * 即使应用的会话匹配，运行中的标记仍会重新应用；否则仅在模型就绪且会话与已应用会话不同时需要运动。
 */
fun shouldAnimate(model: SmoothMove, appliedSessionId: Int, runningSessionId: Int): Boolean {
    if (runningSessionId > 0) return true
    return model.isReadyToStart && model.sessionId != appliedSessionId
}
