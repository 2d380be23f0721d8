/*
 * Fetches permission-guide steps from the server and turns them into PermissionGuideNextStep
 * models. loadStepList picks a loader by type. Each loader calls requestSteps for a scene and
 * unwraps the response to a list, which is empty on failure. It then narrows the list by guideType
 * and maps the steps to models, mostly through toStepModel.
 */
package repository

import network.HttpApiClient
import app.model2.PermissionGuideNextStep
import app.renratec.bind.repository.request.PermissionGuideStepRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PermissionGuideStepResponse
import enums.PermissionGuideScene
import enums.PermissionGuideType
import enums.ResultCode
import enums.StepAction
import enums.StepType
import app.bridge2.StringBridge

object PermissionGuideStepRepository {

    /**
     * The when is exhaustive over PermissionGuideType, so a new constant will not compile until it
     * has a loader here.
     */
    suspend fun loadStepList(type: PermissionGuideType): List<PermissionGuideNextStep> {
        return when (type) {
            PermissionGuideType.LOCATION -> loadLocationStepList()
            PermissionGuideType.NOTIFICATION -> loadNotificationStepList()
            PermissionGuideType.KEEP_ALIVE -> loadKeepAliveStepList()
            PermissionGuideType.FLOAT_WINDOW -> loadFloatWindowStepList()
            PermissionGuideType.ACCESSIBILITY -> loadAccessibilityStepList()
        }
    }

    suspend fun loadLocationStepList(): List<PermissionGuideNextStep> {
        val response = requestSteps(PermissionGuideScene.POSITION, PermissionGuideStepRequest())
        // Keeps at most one step per listed type, ordered by this list rather than by the server.
        return unwrapResponse(response)
            .filterStepsByType(
                listOf(
                    StepType.COMMON_LOCATION.value,
                    StepType.FINE_LOCATION.value,
                    StepType.BACKGROUND_LOCATION.value,
                    StepType.LOCATION_PERMISSION_DENIED.value,
                    StepType.ACTIVITY_RECOGNITION.value,
                    StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED.value,
                    StepType.SYSTEM_LOCATION_SERVICE.value
                )
            )
            .map { step -> step.toStepModel() }
    }

    suspend fun loadNotificationStepList(): List<PermissionGuideNextStep> {
        val response = requestSteps(PermissionGuideScene.NOTICE, PermissionGuideStepRequest())
        // Unlike filterStepsByType, this keeps every NOTIFICATION step in server order, duplicates
        // included.
        return unwrapResponse(response)
            .filter { step -> step.guideType == StepType.NOTIFICATION.value }
            .map { step -> step.toStepModel() }
    }

    suspend fun loadKeepAliveStepList(): List<PermissionGuideNextStep> {
        val response = requestSteps(PermissionGuideScene.KEEP_ALIVE, PermissionGuideStepRequest())
        return unwrapResponse(response)
            .filterStepsByType(
                listOf(
                    StepType.BATTERY_SETTING.value,
                    StepType.BATTERY_OPTIMIZATION.value,
                    StepType.STARTUP_SETTING.value
                )
            )
            .map { step -> step.toStepModel() }
    }

    suspend fun loadFloatWindowStepList(): List<PermissionGuideNextStep> {
        // Uses the NOTICE scene, the same endpoint as the notification guide, but keeps only
        // FLOAT_COVER steps.
        val response = requestSteps(PermissionGuideScene.NOTICE, PermissionGuideStepRequest())
        return unwrapResponse(response)
            .filter { step -> step.guideType == StepType.FLOAT_COVER.value }
            .map { step -> step.toStepModel() }
    }

    suspend fun loadAccessibilityStepList(): List<PermissionGuideNextStep> {
        val response = requestSteps(PermissionGuideScene.ACCESSIBILITY, PermissionGuideStepRequest())
        // guideType is not checked here. Each step with a non-empty url becomes an
        // ACCESSIBILITY_SETTING image step with an empty hint, and steps whose url is null or
        // empty are dropped.
        return unwrapResponse(response).mapNotNull { step ->
            val imageUrl = step.url.orEmpty()
            if (imageUrl.isEmpty()) null else PermissionGuideNextStep(StepType.ACCESSIBILITY_SETTING, imageUrl, true, "")
        }
    }

    /**
     * Walks the wanted types, not the steps, and takes the first step of each type. For example,
     * steps [FINE, COMMON, FINE] with types [COMMON, FINE, BACKGROUND] give [COMMON, the first
     * FINE].
     */
    fun List<PermissionGuideStepResponse>.filterStepsByType(types: List<String>): List<PermissionGuideStepResponse> {
        return types.mapNotNull { guideType -> firstOrNull { step -> step.guideType == guideType } }
    }

    // Yields an empty list unless the server reported success.
    fun <T> unwrapResponse(response: BaseResponse<List<T>>): List<T> {
        if (response.code != ResultCode.SUCCESS.code) {
            return emptyList()
        }
        // Success with null data also gives an empty list, so callers cannot tell a failed call
        // from a scene with no steps.
        return response.data ?: emptyList()
    }

    fun resolveStep(type: PermissionGuideType, step: PermissionGuideNextStep, action: StepAction): PermissionGuideNextStep {
        return step
    }

    /**
     * The endpoint path comes from the scene, so each loader chooses its server route through the
     * scene it passes.
     */
    suspend fun requestSteps(scene: PermissionGuideScene, request: PermissionGuideStepRequest): BaseResponse<List<PermissionGuideStepResponse>> = HttpApiClient.request(path = scene.path, data = request, type = object : HttpApiClient.ResponseTypeToken<List<PermissionGuideStepResponse>>() {}.type)

    fun PermissionGuideStepResponse.toStepModel(): PermissionGuideNextStep {
        val imageUrl = url.orEmpty()
        // Image display if displayType is exactly "image" or StringBridge.isEmptyText accepts it.
        val isImageDisplay = displayType == "image" || StringBridge.isEmptyText(displayType)
        // If StepType.fromValue returns null for guideType, the !! throws a NullPointerException
        // out of the calling loader.
        return PermissionGuideNextStep(StepType.fromValue(guideType)!!, imageUrl, isImageDisplay, hintContent)
    }

}
