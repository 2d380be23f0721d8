package app.motion.events

import tracking.MotionStatus

/**
 * Status transition event carrying both states plus the full snapshot taken at the change.
 */
data class MotionStatusChanged(
    val oldStatus: MotionStatus,
    val newStatus: MotionStatus,
    val timestampMs: Long,
    val snapshot: MotionSnapshot
)
