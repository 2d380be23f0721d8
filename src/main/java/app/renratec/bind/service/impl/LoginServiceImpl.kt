/*
 * Drives the login screen as a view model. It streams login configuration into UI state, splitting
 * each list into one main entry and the entries after it, and routes user intents to WeChat
 * mini-program login or phone-number login. Both login paths first check the agreement flag in
 * state. When it is false, they record the chosen path in loginType and set loading to true
 * instead of going on, and a later agree click resumes the recorded path. WeChat login builds a
 * mini-program path from request header values, runs the account call on the application scope,
 * then emits a success intent or shows a toast.
 */
package app.renratec.bind.service.impl

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import account.AccountManager

import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.exchange.config.bean.LoginActivityConfigBean
import app.renratec.bind.singleton.OperationSingleton
import app.renratec.bind.singleton.operation.OperationActionModel

import base.BaseViewModel

import config.ConfigManager

import json.toJson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import logging.LogUtil

import network.RequestHeaders

import toast.ToastUtil

import ui.LoginUiIntent
import ui.LoginUiState

import wechat.WeChatHelper

import java.util.concurrent.atomic.AtomicBoolean

class LoginServiceImpl : BaseViewModel<LoginUiState, LoginUiIntent>() {

    /**
     * Last login path the user chose; onAgreeClick reads it to resume that path once agreement is
     * given.
     */
    private var loginType: LoginType = LoginType.WeChat

    fun isAgreed(): Boolean = state.value.agreed

    /**
     * Agreement is set before dispatching, so the resumed login method passes its own isAgreed
     * check instead of returning to the pending branch.
     */
    fun onAgreeClick() {
        setAgreed(true)
        LogUtil.getInstance().log("test_login 点击同意并继续 $loginType")
        setLoading(false)
        when (loginType) {
            LoginType.WeChat -> loginWithWeChat()
            LoginType.Phone -> navigateToPhoneLogin()
        }
    }

    fun onDisagree() {
        LogUtil.getInstance().log("test_login 点击不同意")
        setLoading(false)
    }

    fun setAgreed(agreed: Boolean) {
        setState { it.copy(agreed = agreed) }
    }

    fun setLoading(loading: Boolean) {
        setState { it.copy(loading = loading) }
    }

    /**
     * Declared above the init block, so it is already assigned when observeLoginConfigs runs from
     * init, since Kotlin runs initializers in declaration order.
     */
    private val loginConfigsLiveData: LiveData<List<LoginActivityConfigBean>> =
        ConfigManager.getInstance().loginActivityConfig().configList()

    private val startupPending = AtomicBoolean(true)

    init {
        observeLoginConfigs()
    }

    fun observeLoginConfigs() {
        viewModelScope.launch {
            loginConfigsLiveData.asFlow()
                .mapNotNull { it }
                .onEach { rawList ->
                    LogUtil.getInstance().log("test_login rawList ${rawList.toJson()}")
                    val mainConfig = pickLoginConfig(rawList)
                    val tail = subListAfter(rawList, mainConfig)
                    // Each non-null emitted list replaces mainConfig and otherConfigs together in
                    // one state update.
                    setState { it.copy(mainConfig = mainConfig, otherConfigs = tail) }
                }
                .catch { }
                .collect { }
        }
    }

    /**
     * Example: with [weixin, sms, qq], the result is sms when WeChat is not installed and weixin
     * when it is; a non-weixin first entry is always kept. An empty list, or a lone weixin entry
     * without WeChat, yields a default-constructed bean.
     */
    fun pickLoginConfig(list: List<LoginActivityConfigBean>): LoginActivityConfigBean {
        // 首选配置为微信但未安装微信时，退回第二个配置
        return list.firstOrNull()?.takeIf { it.type != "weixin" || WeChatHelper.isWeChatInstalled() }
            ?: list.getOrNull(1)
            ?: LoginActivityConfigBean()
    }

    /**
     * Returns the entries after the first position equal to mainConfig. With [weixin, sms, qq] and
     * main sms, the tail is [qq], so a skipped first entry is left out too. A default bean absent
     * from the list gives index -1 and an empty tail.
     */
    fun subListAfter(
        rawList: List<LoginActivityConfigBean>,
        mainConfig: LoginActivityConfigBean
    ): List<LoginActivityConfigBean> = rawList.indexOf(mainConfig)
        .let { idx -> if (idx != -1 && rawList.size > idx + 1) rawList.subList(idx + 1, rawList.size) else emptyList() }

    fun onLoginClick(type: String, isHighlight: Boolean) {
        LogUtil.getInstance().log("test_login 点击登录 type $type")
        // Every type other than weixin, sms included, leads to phone login.
        when (type) {
            "weixin" -> loginWithWeChat()
            "sms" -> navigateToPhoneLogin()
            else -> navigateToPhoneLogin() // 其他类型走手机号登录
        }
    }

    fun navigateToPhoneLogin() {
        loginType = LoginType.Phone
        if (!isAgreed()) {
            setLoading(true)
            return
        }
        val bundle = Bundle()
        bundle.putString("phone_number_input_type","Login")
        navigateTo("phoneNumberInputPage", bundle = bundle)
    }

    fun openUserAgreement() {
        // A missing URL is passed on as an empty string; the open action is still performed.
        val model = ConfigManager.getInstance().complianceInfo().value.userAgreement.url ?: ""
        OperationSingleton.getInstance()
            .perform(OperationActionModel("openurl_outapp", model))
    }

    fun openPrivacyPolicy() {
        val model = ConfigManager.getInstance().complianceInfo().value.privacyPolicy.url ?: ""
        OperationSingleton.getInstance()
            .perform(OperationActionModel("openurl_outapp", model))
    }


    fun loginWithWeChat() {
        loginType = LoginType.WeChat
        if (!isAgreed()) {
            setLoading(true)
            return
        }
        // Checked only after agreement, so this toast is shown only to a user who has agreed.
        if (!WeChatHelper.isWeChatInstalled()) {
            ToastUtil
                .showTextRes(R.string.tips_wechat_not_installed)
            return
        }
        launchWeChatMiniProgram()
    }

    fun launchWeChatMiniProgram() {
        val config = ConfigManager
        // ifEmpty { null } turns an empty config value into null so the elvis fallback applies;
        // the path below works the same way.
        val username = config.getInstance().miniProgramUserName().ifEmpty { null } ?: "YOUR_MINI_PROGRAM_ID"
        val baseUrl = (config.getInstance().miniProgramPath().ifEmpty { null }
            ?: "pages/login/index?launch_mini_program=\${os_type}&env=\${env}&app_auth=\${authorization}&ua=\${ua}&token=\${token}&signKey=\${signKey}")
        // Fills each placeholder of the path template with request header values.
        val url = baseUrl
            .replace("\${os_type}", "android")
            .replace("\${env}", "production")
            .replace("\${authorization}", RequestHeaders.authorization())
            .replace("\${ua}", RequestHeaders.userAgent())
            .replace("\${token}", RequestHeaders.token())
            .replace("\${signKey}", RequestHeaders.signKey())
        val type = config.getInstance().miniProgramType()
        // Uses the application scope rather than viewModelScope, so the request is not tied to
        // this view model's lifetime; the IO dispatcher keeps the account call off the main
        // thread.
        App.applicationScope().launch(Dispatchers.IO) {
            val response = AccountManager.getInstance()
                .loginWithMiniProgram(username, url, type)
            if (response.userInfo != null) {
                // firstLogin must be exactly true to choose FirstLoginSuccess; null or false
                // counts as a returning login.
                if (response.firstLogin == true) {
                    sendEvent(LoginUiIntent.FirstLoginSuccess)
                } else {
                    sendEvent(LoginUiIntent.LoginSuccess)
                }
            } else {
                ToastUtil
                    .showText(response.message ?: "登录失败")
            }
        }
    }

    override fun initialState(): LoginUiState {
        return LoginUiState()
    }

    fun onPageCreated() {
    }

    fun handleEvent(event: LoginUiIntent) {
        // Intents not matched here take the else branch and do nothing.
        when (event) {
            is LoginUiIntent.AgreeChanged -> setAgreed(event.agreed)
            is LoginUiIntent.AgreeClick -> onAgreeClick()
            is LoginUiIntent.DisagreeClick -> onDisagree()
            is LoginUiIntent.LoginClick -> onLoginClick(event.type, event.highlight)
            else -> Unit
        }

    }


}
