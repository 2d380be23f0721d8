/*
 * Drives a multi-step permission guide screen: it works out which guide type to show, fetches the
 * next steps from StepFacade, keeps the current guide and step, and copies them into buttonState
 * for the dialog. Loading starts at construction and again on resume. refreshGuide builds the
 * steps synchronously, then hands them to processSteps on the app scope's Default dispatcher, so
 * guide, step and buttonState are written outside viewModelScope. Button presses arrive through
 * handleGuideFinish, which either performs the step's action or marks the step done and refreshes.
 * When a location guide finishes, it can switch to the keep-alive guide before navigating back.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.PermissionFacade
import app.bridge2.PermissionBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade2.StepFacade
import app.home.map.DialogTextState
import app.model2.PermissionGuideGetNextStepsOBO
import app.model2.PermissionGuideNextStep
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.PermissionGuidePageParam
import enums.PageType
import enums.PermissionGuideType
import enums.SettingsTarget
import enums.StepAction
import enums.StepType
import flow.PermissionSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PermissionGuideViewModel : ViewModel() {

    // 权限引导根据权限类型获取
    private var permissionType: PermissionGuideType = PermissionGuideType.LOCATION

    // 引导步骤
    private var guide: PermissionGuideGetNextStepsOBO? = null
    // 当前引导步骤
    private var step: PermissionGuideNextStep? = null
    private var guideEnabled: Boolean = false

    /**
     * Set once the keep-alive settings page has been opened, and nothing here resets it, so later
     * foreground returns can take the dismiss path.
     */
    private var keepAliveRequested = false

    /**
     * Becomes true on the first onResume, so every later resume counts as a return from the
     * foreground.
     */
    private var isPrepared = false
    private var stepModelLoaded = false
    /**
     * Guards loadStepModel against overlapping runs, but only covers the synchronous part of
     * refreshGuide, since step processing is launched separately.
     */
    private var refreshing = false

    val buttonState = DialogTextState()

    // 为 true 时定位引导完成后不再进入保活引导
    private var locationDisabled = false

    /**
     * A press is ignored until a guide and step are loaded. For KEEP_ALIVE, a non-finish press
     * acts only on OPEN_KEEP_ALIVE_SETTING or FINISH; other guide types pass the press to
     * performAction.
     */
    suspend fun handleGuideFinish(isFinish: Boolean) {
        val currentGuide = guide ?: return
        val currentStep = step ?: return
        when (currentGuide.type) {
            PermissionGuideType.KEEP_ALIVE -> {
                if (isFinish) {
                    // The step's completion is stored before refreshPermissionGuide runs. If it was stored, the
                    // guide refresh source is recorded on the app scope, so it outlives this ViewModel.
                    val specialPhone = StepFacade.persistStepCompletion(currentStep.type)
                    StepFacade.refreshPermissionGuide()
                    if (specialPhone) {
                        AppEntry.scope.launch {
                            PermissionFacade.refresh(PermissionSource.PERMISSION_GUIDE_REFRESH)
                        }
                    }
                    // Reloads without the foreground shortcut so the next keep-alive step is
                    // fetched.
                    refreshGuide(false)
                } else {
                    when (currentGuide.stepAction) {
                        StepAction.OPEN_KEEP_ALIVE_SETTING -> {
                            // Recorded before opening settings so that the return to the
                            // foreground can take the dismiss path in refreshGuide.
                            keepAliveRequested = true
                            StepFacade.openStepSetting(currentStep.type)
                        }
                        StepAction.FINISH -> finish()
                        else -> {}
                    }
                }
            }

            else -> {
                if (isFinish) {
                    finish()
                } else {
                    performAction(currentGuide.stepAction)
                }
            }
        }
    }

    private fun openAccessibilitySettings() {
        PermissionFacade.markResumePending()
        NavigationFacade.openSettings(SettingsTarget.ACCESSIBILITY)
    }

    private fun openFloatWindowSettings() {
        NavigationFacade.openSettings(SettingsTarget.FLOAT_WINDOW_SETTINGS)
    }

    suspend fun refreshGuide(isFromForeground: Boolean) {
        // Returning from keep-alive settings on a battery or startup step only hides the buttons;
        // no steps are fetched.
        if (isFromForeground && shouldShowKeepAliveGuide()) {
            buttonState.dismissed = true
            return
        }
        val nextSteps = try {
            StepFacade.refreshPermissionGuide()
            StepFacade.buildNextSteps(permissionType)
        } catch (e: IllegalStateException) {
            refreshing = false
            AppEntry.scope.launch(Dispatchers.Default) {
                handleRefreshFailure()
            }
            return
        }
        // Processing runs on the app scope, so it completes after refreshGuide has returned and
        // continues even if this ViewModel is cleared.
        AppEntry.scope.launch(Dispatchers.Default) {
            processSteps(nextSteps, isFromForeground)
        }
    }

    private fun getGlobalButtonKey(action: StepAction?): String {
        return when (action) {
            // The when has no else branch, so a new StepAction constant fails to compile until it
            // is mapped. Request and finish actions get the enable label; settings actions get the
            // go-to-settings label.
            null,
            StepAction.REQUEST_LOCATION_FOREGROUND,
            StepAction.REQUEST_LOCATION_BACKGROUND,
            StepAction.REQUEST_MOTION,
            StepAction.REQUEST_NOTIFICATION,
            StepAction.FINISH -> "global_button_enable"
            StepAction.OPEN_APPLICATION_INFO,
            StepAction.OPEN_LOCATION_SERVICE,
            StepAction.OPEN_NOTIFICATION_SETTING,
            StepAction.OPEN_FLOAT_WINDOW_SETTING,
            StepAction.OPEN_ACCESSIBILITY_SETTING,
            StepAction.OPEN_KEEP_ALIVE_SETTING -> "global_button_goToSettings"
        }
    }

    private fun getCurrentPermissionType(): PermissionGuideType {
        // An unrecognised route falls back to LOCATION.
        return when (NavigationFacade.getCurrentRoute()) {
            "NotificationPermissionSetting" -> PermissionGuideType.NOTIFICATION
            "FloatWindowPermission" -> PermissionGuideType.FLOAT_WINDOW
            "SystemPermissionSetting" -> PermissionGuideType.KEEP_ALIVE
            else -> PermissionGuideType.LOCATION
        }
    }

    private fun shouldShowKeepAliveGuide(): Boolean {
        val currentGuide = guide ?: return false
        val currentStepType = step?.type ?: return false
        // All four conditions must hold, e.g. a KEEP_ALIVE guide on BATTERY_SETTING with the
        // finish button shown after settings were opened.
        return currentGuide.type == PermissionGuideType.KEEP_ALIVE &&
            keepAliveRequested &&
            (currentStepType == StepType.BATTERY_SETTING ||
                currentStepType == StepType.STARTUP_SETTING) &&
            currentGuide.showFinishButton
    }

    private fun isLocationGuide(): Boolean {
        // onlyLocation from the page parameter stops the location guide from chaining into
        // keep-alive.
        return permissionType == PermissionGuideType.LOCATION && !locationDisabled
    }

    private fun loadPermissionParam() {
        val param = NavigationFacade.getParam(PageType.PERMISSION_GUIDE_PAGE) as PermissionGuidePageParam?
        if (param != null) {
            permissionType = param.guideType
            locationDisabled = param.onlyLocation
        } else if (!isPrepared && !stepModelLoaded && !refreshing) {
            permissionType = getCurrentPermissionType()
            locationDisabled = false
        }
        guideEnabled = NavigationFacade.isOnPage(PageType.PERMISSION_GUIDE_PAGE)
    }

    private suspend fun handleNextSteps(nextSteps: PermissionGuideGetNextStepsOBO, isFromForeground: Boolean) {
        // An out-of-range currentStepIndex, e.g. 3 in a two-item stepList, is treated as a failed
        // refresh.
        if (!hasNextStep(nextSteps)) {
            handleRefreshFailure()
            return
        }
        val nextStep = nextSteps.stepList[nextSteps.currentStepIndex]
        guide = nextSteps
        step = nextStep
        updateButtonState(isFromForeground)
    }

    /**
     * buttonState is a val, so its fields are copied into the same instance rather than replacing
     * it.
     */
    private fun pushButtonState(state: DialogTextState) {
        buttonState.primaryText = state.primaryText
        buttonState.expanded = state.expanded
        buttonState.dismissed = state.dismissed
        buttonState.secondaryText = state.secondaryText
    }

    private fun updateButtonState(isFromForeground: Boolean) {
        val nextState = DialogTextState().apply {
            primaryText = step?.url.orEmpty()
            // A null step or a null isImage counts as expanded; only an explicit false collapses
            // it.
            expanded = step?.isImage != false
            // True only when the finish button is shown, the user came back from the foreground
            // and keep-alive settings were opened.
            dismissed = guide?.showFinishButton == true &&
                isFromForeground &&
                keepAliveRequested
            secondaryText = DeviceInfoFacade.localize(getGlobalButtonKey(guide?.stepAction))
        }
        pushButtonState(nextState)
    }

    private suspend fun finish() {
        NavigationFacade.goBack(null, null)
    }

    private suspend fun performAction(action: StepAction) {
        when (action) {
            // The Boolean picks background location (true) or foreground location (false).
            StepAction.REQUEST_LOCATION_FOREGROUND -> PermissionBridge.requestLocation(false)
            StepAction.REQUEST_LOCATION_BACKGROUND -> PermissionBridge.requestLocation(true)
            StepAction.REQUEST_MOTION -> PermissionBridge.requestActivityRecognition()
            StepAction.REQUEST_NOTIFICATION -> PermissionBridge.requestNotification(true)
            StepAction.OPEN_APPLICATION_INFO -> NavigationFacade.openSettings(SettingsTarget.APPLICATION_INFO)
            StepAction.OPEN_LOCATION_SERVICE -> NavigationFacade.openSettings(SettingsTarget.LOCATION_MANAGER)
            StepAction.OPEN_NOTIFICATION_SETTING -> NavigationFacade.openSettings(SettingsTarget.NOTIFICATION)
            StepAction.OPEN_FLOAT_WINDOW_SETTING -> openFloatWindowSettings()
            StepAction.OPEN_ACCESSIBILITY_SETTING -> openAccessibilitySettings()
            // Does nothing here; keep-alive settings are opened only through the KEEP_ALIVE branch
            // of handleGuideFinish.
            StepAction.OPEN_KEEP_ALIVE_SETTING -> {}
            StepAction.FINISH -> finish()
        }
    }

    private suspend fun processSteps(nextSteps: PermissionGuideGetNextStepsOBO, isFromForeground: Boolean) {
        // 权限引导完成 进入系统权限引导
        if (nextSteps.stepAction == StepAction.FINISH) {
            // E.g. a LOCATION guide without onlyLocation becomes KEEP_ALIVE and fetches again; a
            // second FINISH then navigates back because isLocationGuide is now false.
            if (isLocationGuide()) {
                // 切换引导页面类型
                permissionType = PermissionGuideType.KEEP_ALIVE
                refreshGuide(isFromForeground)
            } else {
                finish()
            }
        } else {
            handleNextSteps(nextSteps, isFromForeground)
        }
    }

    private suspend fun handleRefreshFailure() {
        TipDialogFacade.showTextTip("global_toast_requestFailed")
        finish()
    }

    private fun initModel() {
        loadPermissionParam()
        viewModelScope.launch {
            loadStepModel(isFromForeground = false, force = false)
        }
    }

    private fun hasNextStep(nextSteps: PermissionGuideGetNextStepsOBO): Boolean {
        // A FINISH result needs no step at the current index.
        if (nextSteps.stepAction == StepAction.FINISH) {
            return true
        }
        return nextSteps.stepList.getOrNull(nextSteps.currentStepIndex) != null
    }

    private suspend fun loadStepModel(isFromForeground: Boolean, force: Boolean) {
        // Unforced calls are skipped once a load has completed or while one is running.
        if (!force && (stepModelLoaded || refreshing)) {
            return
        }
        refreshing = true
        refreshGuide(isFromForeground)
        // Set as soon as refreshGuide returns, even when the refresh failed.
        stepModelLoaded = true
        refreshing = false
    }

    suspend fun onFinishSignal() {
        finish()
    }

    fun onClear() {}

    suspend fun onResume() {
        // The first resume is not a foreground return and does not force a reload, so it is
        // skipped if the init load has run. Later resumes force a reload with isFromForeground
        // true.
        val isFromForeground = isPrepared
        isPrepared = true
        loadPermissionParam()
        loadStepModel(isFromForeground = isFromForeground, force = isFromForeground)
    }

    /**
     * Runs after all the property initializers above, so buttonState and the flags exist before
     * initModel.
     */
    init {
        initModel()
    }

    companion object
}
