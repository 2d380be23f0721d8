/*
 * Carries guide progress as a type, step action, finish-button flag, currentStepIndex and step
 * list; this class does not check the index against stepList's bounds.
 */
package app.model2

import enums.PermissionGuideType
import enums.StepAction

data class PermissionGuideGetNextStepsOBO(
    val type: PermissionGuideType,
    val stepAction: StepAction,
    val showFinishButton: Boolean,
    val currentStepIndex: Int,
    val stepList: List<PermissionGuideNextStep>,
)
