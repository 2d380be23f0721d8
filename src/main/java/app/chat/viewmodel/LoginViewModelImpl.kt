/*
 * Drives a login screen that offers WeChat and SMS sign-in and allows a login only after the user
 * accepts a privacy agreement. The screen state is built once at construction, and a single
 * LoginState instance is then changed in place, so the object returned by getState reflects later
 * changes. When the user is not yet agreed, a login click is stored in pendingAction and a
 * confirmation dialog opens. Accepting records the agreement and runs the stored login; declining
 * discards it. Showing the screen also opens that dialog while no agreement exists.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.DialogFacade
import app.launch.LoginFlow
import app.home.map.LoginActionModel
import app.home.map.LoginState
import enums.ActionType
import kotlinx.coroutines.launch

class LoginViewModelImpl : ViewModel() {

    private val state = LoginState()

    // Login action held back until the user accepts the agreement dialog.
    private var pendingAction: (suspend () -> Unit)? = null
    /**
     * Placeholder names in the Login_DialogConsent template that buildAgreementMessage fills with
     * the two localized link texts.
     */
    private val personaInformationKey = "PERSONA_INFORMATION"
    private val privacyPolicyKey = "PRIVACY_POLICY"

    init {
        // The agreed flag starts from LoginFlow's stored confirmation, so a user who agreed
        // earlier sees no dialog on onShow.
        applyState(createInitialState())
    }

    open fun getState(): LoginState {
        return state
    }

    private suspend fun consumePendingAction() {
        // The field is cleared before the action is invoked, so a second confirm or a nested call
        // cannot run the same login twice.
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    fun createInitialState(): LoginState {
        return buildInitialState().apply {
            agreed = LoginFlow.isPrivacyAgreementConfirmed()
        }
    }

    open fun onShow() {
        prepareShow()
        if (!state.agreed) {
            // The dialog suspends, so it is launched in viewModelScope to let onShow itself return
            // without waiting.
            viewModelScope.launch { showAgreementDialog() }
        }
    }

    open fun toggleAgreement() {
        // Only the local flag changes here; confirmPrivacyAgreement is not called until
        // acceptAgreement runs.
        state.agreed = !state.agreed
    }

    open fun onDismiss() {}

    private suspend fun showAgreementDialog() {
        val personaInformationText = DeviceInfoFacade.localize("global_compliance_ListOfCollectedPersonalInformation")
        val privacyPolicyText = DeviceInfoFacade.localize("global_compliance_PrivacyPolicy")
        // The localized link texts serve both as text inside the message and as keys of
        // clickableTextActions, so each clickable span maps to the page it opens.
        val agreementText = buildAgreementMessage(personaInformationText, privacyPolicyText)
        DialogFacade.showClickableConfirm(
            title = "global_dialog_tips",
            message = agreementText,
            clickableTextActions = mapOf<String, suspend () -> Unit>(
                personaInformationText to suspend { LoginFlow.openServiceAgreement() },
                privacyPolicyText to suspend { LoginFlow.openPrivacyPolicy() }
            ),
            confirmText = "global_button_agree",
            cancelText = "global_button_decline",
            onConfirm = suspend {
                acceptAgreement()
                // The stored login is launched separately, so onConfirm returns once the agreement
                // is recorded.
                viewModelScope.launch { consumePendingAction() }
                Unit
            },
            onCancel = suspend {
                pendingAction = null
            },
            dismissOnMask = false,
        )
    }

    open suspend fun onLoginActionClick(actionType: ActionType) {
        if (actionType == ActionType.WECHAT) {
            // The two checks are independent, and any other ActionType does nothing.
            runAfterAgreement { LoginFlow.loginByWxMini() }
        }
        if (actionType == ActionType.SMS) {
            runAfterAgreement { LoginFlow.loginBySms() }
        }
    }

    open suspend fun onPrivacyPolicyClick() {
        LoginFlow.openPrivacyPolicy()
    }

    open suspend fun onUserAgreementClick() {
        LoginFlow.openUserAgreement()
    }

    // Runs the action right away once agreed; otherwise keeps it and asks for agreement first.
    private suspend fun runAfterAgreement(action: suspend () -> Unit) {
        if (state.agreed) {
            // Called even when already agreed, so confirmPrivacyAgreement runs before every login action.
            acceptAgreement()
            action()
            return
        }
        // Storing a new action replaces any earlier one, so only the latest click runs after
        // confirmation.
        pendingAction = action
        showAgreementDialog()
    }

    private fun acceptAgreement() {
        state.agreed = true
        LoginFlow.confirmPrivacyAgreement()
    }

    private fun buildAgreementMessage(personaInformationText: String, privacyText: String): String {
        val template = DeviceInfoFacade.localize("Login_DialogConsent")
        return StringBridge.renderTemplate(
            template,
            mapOf(
                personaInformationKey to personaInformationText,
                privacyPolicyKey to privacyText,
            ),
        )
    }

    private fun buildInitialState(): LoginState {
        val actions = buildActionList(LoginFlow.isWechatInstalled())
        val primaryAction = findPrimaryAction(actions)
        return LoginState().apply {
            username = DeviceInfoFacade.localize("Login_Slogan")
            password = "login_textlogo"
            verificationCode = "login_illustration"
            loginAction = primaryAction
            actionList = buildSecondaryActions(actions, primaryAction)
        }
    }

    private fun buildActionList(isWechatInstalled: Boolean): List<LoginActionModel> {
        val actionGroup = listOf(
            LoginActionModel(
                actionType = ActionType.WECHAT,
                icon = "login_wechat",
                text = DeviceInfoFacade.localize("Login_SignInWithWeChat"),
            ),
            LoginActionModel(
                actionType = ActionType.SMS,
                icon = "login_sms",
                text = DeviceInfoFacade.localize("Login_SignInWithPhone"),
            ),
        )
        if (isWechatInstalled) {
            return actionGroup
        }
        // Without WeChat the list holds only the SMS entry, so it is never empty.
        return actionGroup.filterNot { it.actionType == ActionType.WECHAT }
    }

    private fun findPrimaryAction(actions: List<LoginActionModel>): LoginActionModel {
        // For example, when WeChat is installed the primary action is WECHAT and the secondary
        // list is [SMS]. Without it, the primary action is SMS and the secondary list is empty.
        // first() relies on buildActionList always returning at least SMS.
        return actions.find { it.actionType == ActionType.WECHAT } ?: actions.first()
    }

    // Remaining actions, non-WeChat ones first and WeChat last.
    private fun buildSecondaryActions(actions: List<LoginActionModel>, primaryAction: LoginActionModel): List<LoginActionModel> {
        val otherActions = actions.filterNot { it.actionType == primaryAction.actionType }
        return otherActions.filterNot { it.actionType == ActionType.WECHAT } +
            otherActions.filter { it.actionType == ActionType.WECHAT }
    }

    open fun prepareShow() {}

    /**
     * Fields are copied into the existing state object instead of replacing it, so any reference
     * already taken from getState stays current.
     */
    private fun applyState(newState: LoginState) {
        state.username = newState.username
        state.password = newState.password
        state.verificationCode = newState.verificationCode
        state.loginAction = newState.loginAction
        state.agreed = newState.agreed
        state.actionList = newState.actionList
    }
}
