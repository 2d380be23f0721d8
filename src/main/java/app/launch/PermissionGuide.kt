/*
 * Builds the "next steps" result that drives each permission-guide screen and handles the settings
 * actions those screens trigger. Each builder fetches its step list from TimelineStepGateway and
 * reads current permission state, either the CallHolder snapshot through permissionStatus or
 * PermissionBridge's LocationStatus. It then picks a current step index and a StepAction. For
 * location and accessibility guides, it also resolves image URLs through FileFacade.
 * buildNextSteps dispatches by guide type, and the location guide can hand over to the keep-alive
 * guide. The step predicates work together inside findFirstPendingStepIndex, while openStepSetting
 * and persistStepCompletion act on keep-alive steps.
 */
package app.launch

import app.bridge.FileFacade
import app.bridge.PermissionFacade
import app.bridge2.DeviceInfoBridge
import app.bridge2.PermissionBridge
import model.LocationStatus
import app.facade.NavigationFacade
import app.model2.PermissionGuideGetNextStepsOBO
import app.model2.PermissionGuideLoadOBO
import app.model2.PermissionGuideNextStep
import app.renratec.bind.repository.entity.SystemPermissionLocalEntity
import gateway.SystemPermissionLocalGateway
import gateway.TimelineStepGateway
import enums.AppLocationLevel
import enums.ImageType
import enums.LocationPermissionStage
import enums.PermissionGuideType
import enums.PermissionStatus
import enums.SettingsTarget
import enums.StepAction
import enums.StepType
import flow.PermissionSource
import state.CallHolder

object PermissionGuide {

    /**
     * Denied steps always lead to application info. Each permission step leads there only when its
     * own status is NEEDS_SETTINGS, and otherwise leads to a runtime request. For example,
     * FINE_LOCATION with accuracyStatus NEEDS_SETTINGS gives OPEN_APPLICATION_INFO. Any type not
     * listed gives FINISH.
     */
    fun resolveStepTarget(stepType: StepType, status: LocationStatus): StepAction {
        return when (stepType) {
            StepType.LOCATION_PERMISSION_DENIED,
            StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED -> StepAction.OPEN_APPLICATION_INFO
            StepType.COMMON_LOCATION ->
                if (status.foregroundStatus == PermissionStatus.NEEDS_SETTINGS) StepAction.OPEN_APPLICATION_INFO else StepAction.REQUEST_LOCATION_FOREGROUND
            StepType.FINE_LOCATION ->
                if (status.accuracyStatus == PermissionStatus.NEEDS_SETTINGS) StepAction.OPEN_APPLICATION_INFO else StepAction.REQUEST_LOCATION_FOREGROUND
            StepType.BACKGROUND_LOCATION ->
                if (status.backgroundStatus == PermissionStatus.NEEDS_SETTINGS) StepAction.OPEN_APPLICATION_INFO else StepAction.REQUEST_LOCATION_BACKGROUND
            StepType.ACTIVITY_RECOGNITION ->
                if (status.motionPermissionStatus == PermissionStatus.NEEDS_SETTINGS) StepAction.OPEN_APPLICATION_INFO else StepAction.REQUEST_MOTION
            StepType.SYSTEM_LOCATION_SERVICE -> StepAction.OPEN_LOCATION_SERVICE
            else -> StepAction.FINISH
        }
    }

    /**
     * Returns true only when the result is not finished and the step at currentStepIndex exists
     * and is a plain or denied activity-recognition step. An out-of-range index yields false
     * instead of throwing.
     */
    fun isActivityRecognitionNext(nextSteps: PermissionGuideGetNextStepsOBO): Boolean {
        if (nextSteps.stepAction == StepAction.FINISH) return false
        val currentStep = nextSteps.stepList.getOrNull(nextSteps.currentStepIndex) ?: return false
        return currentStep.type == StepType.ACTIVITY_RECOGNITION ||
            currentStep.type == StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED
    }

    /**
     * Decides whether a step is eligible to become the current one. Denied steps qualify only
     * while at least one relevant status is NEEDS_SETTINGS. The five permission and service steps
     * always qualify, and every other type never does.
     */
    fun isSettingsRequired(stepType: StepType, status: LocationStatus): Boolean {
        return when (stepType) {
            StepType.LOCATION_PERMISSION_DENIED ->
                status.foregroundStatus == PermissionStatus.NEEDS_SETTINGS ||
                    status.accuracyStatus == PermissionStatus.NEEDS_SETTINGS ||
                    status.backgroundStatus == PermissionStatus.NEEDS_SETTINGS
            StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED -> status.motionPermissionStatus == PermissionStatus.NEEDS_SETTINGS
            StepType.COMMON_LOCATION,
            StepType.FINE_LOCATION,
            StepType.BACKGROUND_LOCATION,
            StepType.ACTIVITY_RECOGNITION,
            StepType.SYSTEM_LOCATION_SERVICE -> true
            else -> false
        }
    }

    /**
     * Computed on every read, so each access takes a fresh CallHolder.state snapshot.
     * appLocationLevel is reduced to a Boolean that is true only for ALWAYS_ALLOW.
     */
    val permissionStatus: PermissionGuideLoadOBO
        get() {
            val snapshot = CallHolder.state
            return PermissionGuideLoadOBO(
                appLocationLevel = snapshot.appLocationLevel == AppLocationLevel.ALWAYS_ALLOW,
                systemLocationStatus = snapshot.systemLocationStatus,
                accurateStatus = snapshot.accurateStatus,
                notifyStatus = snapshot.notifyStatus,
                sportStatus = snapshot.sportStatus,
                floatingWindowStatus = snapshot.floatingWindowStatus,
                accessibilityStatus = snapshot.accessibilityStatus,
                batteryOptimizeStatus = snapshot.batteryOptimizeStatus,
                openStartupStatus = snapshot.openStartupStatus,
                openPowerStatus = snapshot.openPowerStatus,
                isPowerSaveMode = snapshot.isPowerSaveMode,
                taskLockStatus = snapshot.taskLockStatus,
            )
        }

    /**
     * Completion check for keep-alive steps. BATTERY_SETTING checks openPowerStatus when battery
     * optimization is skipped for the device, and batteryOptimizeStatus otherwise. Types not
     * listed count as complete, so they can never be chosen as the pending step.
     */
    fun isStepCompleted(
        stepType: StepType,
        status: PermissionGuideLoadOBO,
        shouldSkipBatteryOptimization: Boolean,
    ): Boolean {
        return when (stepType) {
            StepType.BATTERY_SETTING ->
                if (shouldSkipBatteryOptimization) status.openPowerStatus else status.batteryOptimizeStatus
            StepType.BATTERY_OPTIMIZATION -> status.batteryOptimizeStatus
            StepType.STARTUP_SETTING -> status.openStartupStatus
            else -> true
        }
    }

    /**
     * True means the step needs no further action. Denied steps stop once no relevant status is
     * NEEDS_SETTINGS. Permission steps stop once granted or once their stage is reached, and the
     * service step stops once location is enabled. For example, BACKGROUND_LOCATION stays open
     * until stage is BACKGROUND_COMPLETE, and types not listed always count as blocked.
     */
    fun isStepBlocked(stepType: StepType, status: LocationStatus): Boolean {
        return when (stepType) {
            StepType.LOCATION_PERMISSION_DENIED ->
                status.foregroundStatus != PermissionStatus.NEEDS_SETTINGS &&
                    status.accuracyStatus != PermissionStatus.NEEDS_SETTINGS &&
                    status.backgroundStatus != PermissionStatus.NEEDS_SETTINGS
            StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED -> status.motionPermissionStatus != PermissionStatus.NEEDS_SETTINGS
            StepType.COMMON_LOCATION -> status.stage != LocationPermissionStage.NONE
            StepType.FINE_LOCATION -> status.accuracyStatus == PermissionStatus.GRANTED
            StepType.BACKGROUND_LOCATION -> status.stage == LocationPermissionStage.BACKGROUND_COMPLETE
            StepType.ACTIVITY_RECOGNITION -> status.motionPermissionStatus == PermissionStatus.GRANTED
            StepType.SYSTEM_LOCATION_SERVICE -> status.locationEnabled
            else -> true
        }
    }

    fun isPermissionDeniedStep(stepType: StepType): Boolean {
        return stepType == StepType.LOCATION_PERMISSION_DENIED ||
            stepType == StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED
    }

    // Priority: system location service, then denied permissions, then any other open step; -1 if none.
    fun findFirstPendingStepIndex(
        stepList: List<PermissionGuideNextStep>,
        status: LocationStatus,
    ): Int {
        // Turns indexOfFirst's -1 into null so the elvis chain below falls through to the next,
        // lower-priority search.
        fun findMatching(predicate: (PermissionGuideNextStep) -> Boolean): Int? {
            val matchedIndex = stepList.indexOfFirst(predicate)
            return matchedIndex.takeIf { it >= 0 }
        }
        // Each tier scans the whole list, so priority beats list order. With [COMMON_LOCATION,
        // SYSTEM_LOCATION_SERVICE], both open, the first tier returns index 1 even though
        // COMMON_LOCATION comes first.
        return findMatching {
            it.type == StepType.SYSTEM_LOCATION_SERVICE &&
                isSettingsRequired(it.type, status) &&
                !isStepBlocked(it.type, status)
        } ?: findMatching {
            isPermissionDeniedStep(it.type) &&
                isSettingsRequired(it.type, status) &&
                !isStepBlocked(it.type, status)
        } ?: findMatching {
            isSettingsRequired(it.type, status) &&
                !isStepBlocked(it.type, status)
        } ?: -1
    }

    /**
     * The notification guide always points at step 0 and never shows a finish button. Its action
     * becomes FINISH as soon as notifyStatus is true.
     */
    suspend fun buildNotificationNextSteps(): PermissionGuideGetNextStepsOBO {
        val stepList = TimelineStepGateway.fetchGuideSteps(PermissionGuideType.NOTIFICATION)
        val status = permissionStatus
        return PermissionGuideGetNextStepsOBO(
            type = PermissionGuideType.NOTIFICATION,
            stepAction = if (status.notifyStatus) StepAction.FINISH else StepAction.REQUEST_NOTIFICATION,
            showFinishButton = false,
            currentStepIndex = 0,
            stepList = stepList,
        )
    }

    /**
     * The keep-alive guide is consulted only when the location guide's current step is activity
     * recognition. Its result replaces the location result only while keep-alive still has a
     * pending step, so a finished keep-alive guide leaves the location result in place.
     */
    suspend fun buildLocationNextSteps(): PermissionGuideGetNextStepsOBO {
        val locationNextSteps = buildLocationStepNextSteps()
        if (!isActivityRecognitionNext(locationNextSteps)) return locationNextSteps
        val keepAliveNextSteps = buildKeepAliveNextSteps()
        return if (keepAliveNextSteps.stepAction == StepAction.FINISH) locationNextSteps else keepAliveNextSteps
    }

    suspend fun buildKeepAliveNextSteps(): PermissionGuideGetNextStepsOBO {
        val stepList = TimelineStepGateway.fetchGuideSteps(PermissionGuideType.KEEP_ALIVE)
        val status = permissionStatus
        // This single device check decides both which flag completes BATTERY_SETTING and whether
        // the finish button appears on that step.
        val shouldSkipBatteryOptimization = DeviceInfoBridge.isHuaweiOrMotorola()
        // The index is -1 when every step is complete or the list is empty.
        val pendingStepIndex = stepList.indexOfFirst { step ->
            !isStepCompleted(
                stepType = step.type,
                status = status,
                shouldSkipBatteryOptimization = shouldSkipBatteryOptimization,
            )
        }
        // No pending step means no current step for the finish button
        val currentStep = stepList.getOrNull(pendingStepIndex)
        // With no pending step, the action is FINISH and the index falls back to the last step, or
        // 0 for an empty list. For example, three completed steps give currentStepIndex 2.
        return PermissionGuideGetNextStepsOBO(
            type = PermissionGuideType.KEEP_ALIVE,
            stepAction = if (pendingStepIndex >= 0) StepAction.OPEN_KEEP_ALIVE_SETTING else StepAction.FINISH,
            showFinishButton = when (currentStep?.type) {
                StepType.BATTERY_SETTING -> shouldSkipBatteryOptimization
                StepType.STARTUP_SETTING -> true
                else -> false
            },
            currentStepIndex = if (pendingStepIndex >= 0) pendingStepIndex else stepList.lastIndex.coerceAtLeast(0),
            stepList = stepList,
        )
    }

    /**
     * Like the notification guide, this result stays on step 0 without a finish button. It
     * finishes once floatingWindowStatus is true.
     */
    suspend fun buildFloatWindowNextSteps(): PermissionGuideGetNextStepsOBO {
        val stepList = TimelineStepGateway.fetchGuideSteps(PermissionGuideType.FLOAT_WINDOW)
        val status = permissionStatus
        return PermissionGuideGetNextStepsOBO(
            type = PermissionGuideType.FLOAT_WINDOW,
            stepAction = if (status.floatingWindowStatus) StepAction.FINISH else StepAction.OPEN_FLOAT_WINDOW_SETTING,
            showFinishButton = false,
            currentStepIndex = 0,
            stepList = stepList,
        )
    }

    suspend fun buildAccessibilityNextSteps(): PermissionGuideGetNextStepsOBO {
        val stepList = TimelineStepGateway.fetchGuideSteps(PermissionGuideType.ACCESSIBILITY)
            .ifEmpty {
                listOf(
                    PermissionGuideNextStep(
                        type = StepType.ACCESSIBILITY_SETTING,
                        url = "",
                        isImage = true,
                        hintContent = "",
                    ),
                )
            }
        val status = permissionStatus
        return PermissionGuideGetNextStepsOBO(
            type = PermissionGuideType.ACCESSIBILITY,
            stepAction = if (status.accessibilityStatus) StepAction.FINISH else StepAction.OPEN_ACCESSIBILITY_SETTING,
            showFinishButton = false,
            currentStepIndex = 0,
            stepList = loadStepDisplayList(stepList),
        )
    }

    suspend fun buildLocationStepNextSteps(): PermissionGuideGetNextStepsOBO {
        val stepList = TimelineStepGateway.fetchGuideSteps(PermissionGuideType.LOCATION)
        // Unlike the other guides, this one reads PermissionBridge's LocationStatus, because the
        // step predicates above need per-permission statuses and stages.
        val status = PermissionBridge.getLocationStatus()
        val pendingStepIndex = findFirstPendingStepIndex(stepList, status)
        // When nothing is pending, the index points at the last step, or at 0 for an empty list,
        // which mirrors the keep-alive guide.
        val currentStepIndex = if (pendingStepIndex >= 0) pendingStepIndex else stepList.lastIndex.coerceAtLeast(0)
        // The fallback type applies only to an empty list. In that case pendingStepIndex is -1, so
        // the action below is FINISH regardless of the type.
        val stepType = stepList.getOrNull(currentStepIndex)?.type ?: StepType.SYSTEM_LOCATION_SERVICE
        // The action is resolved only for a pending step, so a guide with nothing left reports
        // FINISH even though currentStepIndex still names a step.
        val stepAction = if (pendingStepIndex >= 0) resolveStepTarget(stepType, status) else StepAction.FINISH
        // A mutable copy is made so that only the current step is swapped for advanceGuideStep's
        // result. On an empty list, getOrNull yields null and advanceGuideStep is not called.
        val refreshedStepList = stepList.toMutableList().also { mutableStepList ->
            mutableStepList.getOrNull(currentStepIndex)?.let { step ->
                mutableStepList[currentStepIndex] = TimelineStepGateway.advanceGuideStep(PermissionGuideType.LOCATION, step, stepAction)
            }
        }
        return PermissionGuideGetNextStepsOBO(
            type = PermissionGuideType.LOCATION,
            stepAction = stepAction,
            showFinishButton = false,
            currentStepIndex = currentStepIndex,
            stepList = loadStepDisplayList(stepList = refreshedStepList),
        )
    }

    suspend fun loadStepDisplay(step: PermissionGuideNextStep): PermissionGuideNextStep {
        return if (step.isImage) {
            // For image steps, the url is sent to downloadImage and replaced with its result.
            // Non-image steps are returned unchanged.
            step.copy(url = FileFacade.downloadImage(step.url, ImageType.COMMON_IMAGE))
        } else {
            step
        }
    }

    /**
     * map calls loadStepDisplay one step at a time in list order, so downloads run sequentially
     * and the output keeps the input order.
     */
    suspend fun loadStepDisplayList(stepList: List<PermissionGuideNextStep>): List<PermissionGuideNextStep> {
        return stepList.map { step ->
            loadStepDisplay(step)
        }
    }

    /**
     * The when is exhaustive over PermissionGuideType with no else branch, so adding a guide type
     * will not compile until a builder is added here.
     */
    suspend fun buildNextSteps(type: PermissionGuideType): PermissionGuideGetNextStepsOBO {
        return when (type) {
            PermissionGuideType.LOCATION -> buildLocationNextSteps()
            PermissionGuideType.NOTIFICATION -> buildNotificationNextSteps()
            PermissionGuideType.KEEP_ALIVE -> buildKeepAliveNextSteps()
            PermissionGuideType.FLOAT_WINDOW -> buildFloatWindowNextSteps()
            PermissionGuideType.ACCESSIBILITY -> buildAccessibilityNextSteps()
        }
    }

    /**
     * The device checks run in order and the first match wins. The last two device branches and
     * the default all resolve to APPLICATION_INFO.
     */
    fun startupSettingTarget(): SettingsTarget {
        return when {
            DeviceInfoBridge.isHuaweiFamily() -> SettingsTarget.HW_APP_AND_NOTIFICATION_DASHBOARD
            DeviceInfoBridge.isVivo() -> SettingsTarget.VIVO_STARTUP_SETTING
            DeviceInfoBridge.isMeizu() -> SettingsTarget.MEIZU_SETTING
            DeviceInfoBridge.isOppoFamily() -> SettingsTarget.APPLICATION_INFO
            DeviceInfoBridge.isNubia() -> SettingsTarget.APPLICATION_INFO
            else -> SettingsTarget.APPLICATION_INFO
        }
    }

    /**
     * Saves a local entity with only the matching flag set, recording a tap on the battery or
     * startup step. Returns true only for those two types. Any other type returns false and saves
     * nothing.
     */
    suspend fun persistStepCompletion(stepType: StepType): Boolean {
        return when (stepType) {
            StepType.BATTERY_SETTING -> {
                SystemPermissionLocalGateway.saveSystemPermission(
                    SystemPermissionLocalEntity(
                        isClickOpenPower = true,
                    ),
                )
                true
            }
            StepType.STARTUP_SETTING -> {
                SystemPermissionLocalGateway.saveSystemPermission(
                    SystemPermissionLocalEntity(
                        isClickOpenStartup = true,
                    ),
                )
                true
            }
            else -> false
        }
    }

    /**
     * Only the three keep-alive step types open a settings screen. Any other type is ignored and
     * nothing is opened.
     */
    fun openStepSetting(stepType: StepType) {
        when (stepType) {
            StepType.BATTERY_SETTING -> NavigationFacade.openSettings(batterySettingTarget())
            StepType.BATTERY_OPTIMIZATION -> NavigationFacade.openSettings(SettingsTarget.BATTERY_OPTIMIZATION)
            StepType.STARTUP_SETTING -> NavigationFacade.openSettings(startupSettingTarget())
            else -> Unit
        }
    }

    /**
     * A device that matches none of the checks falls back to APPLICATION_INFO, the same target
     * used for the last two device families.
     */
    fun batterySettingTarget(): SettingsTarget {
        // Checks run in order and the first match wins. The vivo check takes precedence over the
        // Xiaomi check.
        return when {
            DeviceInfoBridge.isVivo() -> SettingsTarget.VIVO_BATTERY_MANAGER
            DeviceInfoBridge.isXiaomi() -> SettingsTarget.BATTERY_OPTIMIZATION
            DeviceInfoBridge.isHuaweiFamily() -> SettingsTarget.HW_APP_AND_NOTIFICATION_DASHBOARD
            DeviceInfoBridge.isMeizu() -> SettingsTarget.MEIZU_SETTING
            DeviceInfoBridge.isOppoFamily() -> SettingsTarget.APPLICATION_INFO
            DeviceInfoBridge.isNubia() -> SettingsTarget.APPLICATION_INFO
            else -> SettingsTarget.APPLICATION_INFO
        }
    }

    suspend fun refreshPermissionGuide() {
        // Refreshing reloads the permission state, passing the guide's refresh source.
        PermissionFacade.reload(PermissionSource.PERMISSION_GUIDE_REFRESH)
    }
}
