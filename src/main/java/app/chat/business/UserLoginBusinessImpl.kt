/*
 * Runs the user login flow: an SMS or WeChat mini program login calls its gateway, opens the local
 * database with the returned uid and password, and then either completes the login or marks it as
 * waiting for a bound phone. Every state change goes through saveLoginState, which updates the
 * in-memory LoginManager state and mirrors isLogin and pendingBindPhone into UserLoginCache.
 * completeLogin saves the state, reports success, runs the caller's callback, clears newUser, and
 * only then starts the post-login setup. cancelPendingBindLogin undoes the pause that
 * notifyNeedBindPhone sets.
 */
package app.chat.business

import app.bridge.AccountSecurityFacade
import app.bridge.ConfigSyncFacade
import app.bridge.CountdownFacade
import app.bridge.ReasonFacade
import app.bridge.StartupFacade
import app.bridge2.AppConfig
import app.bridge2.StringBridge
import app.facade.TipDialogFacade
import app.facade2.AlertFacade
import app.miniprogram.bridge.MiniProgramBridge
import app.state2.UserLoginState
import app.renratec.bind.repository.entity.UserLoginLocalEntity
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.LoginWxMiniRequest
import app.renratec.bind.repository.response.LoginWxAuthConfigResponse
import gateway.LoginSmsGateway
import gateway.LoginWxMiniGateway
import gateway.UserLoginCache
import enums.ResultCode
import flow.ReasonType
import state.LoginManager
import wechat.WeChatResult
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import transport.mqtt.MqttSdkTransport

object UserLoginBusinessImpl {

    /**
     * A null newUser becomes false and a null phone becomes an empty string; the result is always
     * logged in, initialized and not pending a phone bind.
     */
    fun buildLoginState(newUser: Boolean?, phone: String?): UserLoginState {
        return UserLoginState(
            isLogin = true,
            newUser = newUser ?: false,
            initialized = true,
            phone = phone ?: "",
            pendingBindPhone = false,
        )
    }

    suspend fun cancelPendingBindLogin() {
        // The snapshot is taken before the update, so the cache entry keeps the isLogin value from
        // before; the call does nothing unless a phone bind is pending.
        val currentState = LoginManager.currentState()
        if (!currentState.pendingBindPhone) return

        StartupFacade.loadStartup()
        LoginManager.update { state ->
            state.copy(pendingBindPhone = false)
        }
        // Writes the cache directly instead of through saveLoginState, so only the pending flag
        // changes and the in-memory state keeps its other fields.
        UserLoginCache.setUserLogin(
            UserLoginLocalEntity(
                isLogin = currentState.isLogin,
                migrated = true,
                pendingBindPhone = false,
            )
        )
    }

    suspend fun dismissLoginState(loginState: UserLoginState) {
        // Uninitialized states are left alone; otherwise the state is saved again with newUser
        // cleared.
        if (!loginState.initialized) return
        saveLoginState(loginState.copy(newUser = false))
    }

    suspend fun completeLogin(
        newUser: Boolean?,
        phone: String?,
        onSuccess: suspend (UserLoginState) -> Unit,
    ) {
        val resolvedLoginState = buildLoginState(newUser, phone)
        saveLoginState(resolvedLoginState)

        ReasonFacade.submitReason(ReasonType.LOGIN_SUCCESS)
        // The callback still sees newUser as the server returned it; the flag is reset only after
        // the callback returns.
        onSuccess(resolvedLoginState)
        dismissLoginState(resolvedLoginState)

        startAfterLoginInitialize()
    }

    fun isLoggedIn(): Boolean {
        return LoginManager.currentState().isLogin
    }

    suspend fun notifyNeedBindPhone(
        newUser: Boolean?,
        onSuccess: suspend (UserLoginState) -> Unit,
    ) {
        // Saved as not logged in and pending a phone bind; no post-login setup starts on this
        // path.
        val loginState = UserLoginState(
            isLogin = false,
            newUser = newUser ?: false,
            initialized = true,
            phone = "",
            pendingBindPhone = true,
        )
        saveLoginState(loginState)
        onSuccess(loginState)
    }

    suspend fun verifyDatabasePassword(uid: String?, databasePassword: String?): Boolean {
        // Null values become empty strings before the database is opened; a false result makes
        // both login paths stop without showing a tip.
        return AccountSecurityFacade.openDatabase(uid.orEmpty(), databasePassword.orEmpty())
    }

    suspend fun clearLoginState() {
        saveLoginState(
            UserLoginState(
                isLogin = false,
                newUser = false,
                initialized = true,
                phone = "",
                pendingBindPhone = false,
            )
        )
    }

    fun getEnvironmentName(): String {
        // Debug builds report "db", all others "production".
        return if (AppConfig.isDebugEnvironment()) "db" else "production"
    }

    suspend fun sms(phone: String, zone: String, code: String): UserLoginState? {
        val response = LoginSmsGateway.requestLoginSms(
            LoginSmsRequest(
                phone = phone,
                code = code,
                zone = zone
            )
        )
        // Fails when the code is not success or the uid is blank, and shows the server's message.
        if (response.code != ResultCode.SUCCESS.value || StringBridge.isBlankText(response.data?.uid)) {
            TipDialogFacade.showTextTip(response.msg)
            return null
        }
        if (!verifyDatabasePassword(response.data?.uid, response.data?.password)) {
            return null
        }
        // Built from the same inputs completeLogin uses, so the returned state matches the one it
        // saves; the callback is empty.
        val loginState = buildLoginState(response.data?.newUser, response.data?.phone)
        completeLogin(response.data?.newUser, response.data?.phone) {}
        return loginState
    }

    suspend fun startAfterLoginInitialize() {
        // Config pull and alert reset finish before the realtime connection is launched; the
        // launch runs in AppEntry.scope, so this method does not wait for it.
        ConfigSyncFacade.pullConfig()
        AlertFacade.resetAlertTips()
        // The realtime channel (MQTT) opens once signed in; connect() retries by itself while the identity can't be had.
        AppEntry.scope.launch { MqttSdkTransport.connect() }
        // Both watch that channel: the reminders while it is down, the network state the home banner shows.
        DisconnectReminderBusiness.startObserving()
        CountdownFacade.startCheck()
    }

    suspend fun saveLoginState(newState: UserLoginState) {
        // Replaces the whole in-memory state; the cache keeps only isLogin and pendingBindPhone,
        // with migrated always true, so phone and newUser are not persisted.
        LoginManager.update { newState }
        UserLoginCache.setUserLogin(
            UserLoginLocalEntity(
                isLogin = newState.isLogin,
                migrated = true,
                pendingBindPhone = newState.pendingBindPhone,
            )
        )
    }

    suspend fun wxMini(
        config: LoginWxAuthConfigResponse,
        onSuccess: suspend (UserLoginState) -> Unit,
    ) {
        // Returns before any network call when the check fails.
        if (!MiniProgramBridge.checkInstalled().installed) {
            TipDialogFacade.showTextTip("global_toast_AppIsNotInstalled")
            return
        }

        val originId = config.originId.orEmpty()
        val path = config.path.orEmpty()
        val programType = config.programType ?: 0

        // A blank originId is replaced by a fixed placeholder id.
        val resolvedOriginId = if (StringBridge.isBlankText(originId)) "YOUR_MINI_PROGRAM_ORIGIN_ID" else originId
        val resolvedEnvironment = getEnvironmentName()
        // Fill the placeholders of the mini program launch path
        var resolvedPath = if (StringBridge.isNullOrEmptyText(path)) {
            "pages/login/index?launch_mini_program=\${os_type}&env=\${env}&token=\${token}&signKey=\${signKey}"
        } else {
            path
        }
        // Each token is replaced in turn; in a debug build the default template becomes
        // "pages/login/index?launch_mini_program=android&env=db&token=<cached
        // token>&signKey=<cached key>".
        resolvedPath = StringBridge.replaceText(resolvedPath, "\${os_type}", "android")
        resolvedPath = StringBridge.replaceText(resolvedPath, "\${env}", resolvedEnvironment)
        resolvedPath = StringBridge.replaceText(resolvedPath, "\${token}", StartupFacade.getCachedToken())
        resolvedPath = StringBridge.replaceText(resolvedPath, "\${signKey}", StartupFacade.getCachedSignKey())

        // A negative programType, for example -1, is sent as 0, and 2 stays 2; a null programType
        // was already turned into 0.
        val launchResult = MiniProgramBridge.launchMiniProgram(
            userName = resolvedOriginId,
            path = resolvedPath,
            miniProgramType = if (programType < 0) 0 else programType.coerceAtLeast(0),
            extraToken = "",
            extraSignKey = "",
        )
        // Any result other than success ends the flow silently, and onSuccess is not called.
        if (launchResult.result != WeChatResult.SUCCESS) return

        // The mini program's extMessage is sent as the login code.
        val wxMiniLoginResponse = LoginWxMiniGateway.loginWxMini(
            LoginWxMiniRequest(
                code = launchResult.extMessage
            )
        )
        if (wxMiniLoginResponse.code != ResultCode.SUCCESS.value || wxMiniLoginResponse.data == null) {
            return
        }
        if (!verifyDatabasePassword(wxMiniLoginResponse.data?.uid, wxMiniLoginResponse.data?.password)) {
            return
        }
        // With a phone the login completes; without one it is saved as pending a phone bind.
        if (!StringBridge.isNullOrEmptyText(wxMiniLoginResponse.data?.phone)) {
            completeLogin(
                newUser = wxMiniLoginResponse.data.newUser,
                phone = wxMiniLoginResponse.data.phone,
                onSuccess = onSuccess,
            )
        } else {
            notifyNeedBindPhone(wxMiniLoginResponse.data?.newUser, onSuccess)
        }

    }
}
