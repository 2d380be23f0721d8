package app.motion.events

import status.LockSignal

/**
 * Every field is nullable, so any screen or lock value may be missing.
 */
data class ScreenStatusResult(
    val timestampMs: Long?,
    val screenLockQueryMode: LockSignal?,
    val isScreenLocked: Boolean?,
    val isScreenInteractive: Boolean?,
    val isKeyguardLocked: Boolean?
)
