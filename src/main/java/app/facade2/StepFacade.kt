/*
 * Passes permission-guide work to PermissionGuide: building next steps for a guide type,
 * persisting a step's completion with a Boolean result, opening a step's setting and refreshing
 * the guide.
 */
package app.facade2

import app.launch.PermissionGuide
import app.model2.PermissionGuideGetNextStepsOBO
import enums.PermissionGuideType
import enums.StepType

object StepFacade {
    private val repository = PermissionGuide
    suspend fun buildNextSteps(type: PermissionGuideType): PermissionGuideGetNextStepsOBO {
        return repository.buildNextSteps(type)
    }
    suspend fun persistStepCompletion(stepType: StepType): Boolean{
        return repository.persistStepCompletion(stepType)
    }
    fun openStepSetting(stepType: StepType){
        repository.openStepSetting(stepType)
    }
    suspend fun refreshPermissionGuide(){
        repository.refreshPermissionGuide()
    }
}
