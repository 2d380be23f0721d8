package app.motion.events

import tracking.MotionStatus

/**
 * Point-in-time motion state; evidence timestamps are milliseconds, and motionCoreResult may be
 * null.
 */
data class MotionSnapshot(
    val currentStatus: MotionStatus,
    val currentStepCount: Int,
    val lastStatusChangeTimeMs: Long,
    val lastWalkingEvidenceTimeMs: Long,
    val lastAutomotiveEvidenceTimeMs: Long,
    val motionCoreResult: String?
)
