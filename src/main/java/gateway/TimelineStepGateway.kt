/*
 * fetchGuideSteps suspends while the step list for a PermissionGuideType is loaded.
 * advanceGuideStep maps a current step and a StepAction to the resulting step through resolveStep.
 */
package gateway

import repository.PermissionGuideStepRepository
import app.model2.PermissionGuideNextStep
import enums.PermissionGuideType
import enums.StepAction

/**
 * 权限引导步骤的对外入口，委托 [repository.PermissionGuideStepRepository] 实现。
 */
object TimelineStepGateway {

    val repository = PermissionGuideStepRepository

    suspend fun fetchGuideSteps(type: PermissionGuideType): List<PermissionGuideNextStep> =
        repository.loadStepList(type)

    /**
     * Not a suspend function, so it can be called outside a coroutine.
     */
    fun advanceGuideStep(
        type: PermissionGuideType,
        step: PermissionGuideNextStep,
        action: StepAction,
    ): PermissionGuideNextStep = repository.resolveStep(type, step, action)
}
