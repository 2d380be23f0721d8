package app.facade2

import app.launch.PermissionGuide
import app.model2.PermissionGuideGetNextStepsOBO
import enums.PermissionGuideType
import enums.StepType

/**
 * The facade names differ from the PermissionGuide methods they call; go by the call, not the
 * name.
 */
object StepFacade {
    private val repository = PermissionGuide
    suspend fun sendStep(type: PermissionGuideType): PermissionGuideGetNextStepsOBO {
        return repository.buildNextSteps(type)
    }
    /**
     * Despite the name, this calls persistStepCompletion and returns its result.
     */
    suspend fun isStepDone(stepType: StepType): Boolean{
        return repository.persistStepCompletion(stepType)
    }
    fun applyStep(stepType: StepType){
        repository.openStepSetting(stepType)
    }
    suspend fun finishSteps(){
        repository.refreshPermissionGuide()
    }
}
