/*
 * Acts as the view model behind the privacy and security screen: it builds three toggle items,
 * reacts when a toggle changes, and runs the account logoff flow. The fingerprint toggle works in
 * two steps. handleFingerprintToggle records the target state in pendingAction and emits
 * FingerprintIntent, and the outcome is applied later in onFingerprintResult. The phone search and
 * bind request toggles each send a ProfileSaveRequest. On success the returned profile is saved to
 * AccountManager and the item is updated through updateItem. Logoff either runs directly or goes
 * through sliding verification and an SMS code, depending on whether a phone number is bound.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.repository.impl.CaptchaRepository
import app.renratec.bind.repository.impl.LogoffRepository
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.AccountLogoffRequest
import app.renratec.bind.request.CaptchaSendRequest
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import d8.JsonSerializer
import d8.fromJson
import db.CaptchaApi
import db.LogoffApi
import db.ProfileApi
import ec.BaseViewModel
import gb.FingerprintIntent
import gb.PrivacySettingState
import jb.PrivacyItem
import jb.PrivacyItemType
import jb.SwitchState
import r7.PrivacyStore
import rb.SlidingVerifyHelper
import rb.toStatus
import sb.AccountManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 隐私与安全页的 ViewModel，负责指纹开关、手机号搜索、绑定请求确认、注销等业务逻辑。
 * 使用 MVI 模式管理状态和事件。
 */
internal class PrivacySettingServiceImpl : BaseViewModel<PrivacySettingState, Any>() {

    private val tag = "PrivacySettingPageServiceImpl"

    /** 注销接口 */
    private val logoffRepo: LogoffApi by lazy { LogoffRepository() }
    /** 发送验证码接口 */
    private val captchaRepo: CaptchaApi by lazy { CaptchaRepository() }
    /** 用户资料保存接口，用于修改手机号搜索、绑定请求等隐私设置 */
    private val profileRepo: ProfileApi by lazy { ProfileRepository() }
    val flag: AtomicBoolean = AtomicBoolean(true)

    /** 指纹开关的目标动作，在发送指纹意图前设置，在 [onFingerprintResult] 中读取后清空 */
    private var pendingAction: SwitchState? = null

    /**
     * 根据开关类型分发到对应的处理逻辑。
     */
    fun onItemChanged(item: PrivacyItem, enabled: Boolean){
        // Only the three listed types are handled; any other item type is ignored without changing
        // state.
        when(item.type){
            PrivacyItemType.FINGERPRINT -> {
                handleFingerprintToggle(enabled)
            }
            PrivacyItemType.PHONE_NUMBER_SEARCH -> {
                updatePhoneNumberSearchStatus(enabled)
            }
            PrivacyItemType.BIND_REQUEST -> {
                updateBindRequestStatus(enabled)
            }
            else -> {}
        }
    }

    /**
     * 设置目标动作，然后发送指纹认证意图。
     */
    private fun handleFingerprintToggle(toOpen: Boolean) {
        // This must be set before the intent is emitted, because the later onFingerprintResult
        // call reads it to decide which way to switch. A second toggle made before a result
        // arrives overwrites the earlier target.
        pendingAction = if (toOpen) SwitchState.ENABLE else SwitchState.DISABLE
        launch {
            // The intent is emitted inside a coroutine. Neither the store nor the item changes
            // here; both wait for the authentication result.
            handleIntent(FingerprintIntent)
        }
    }

    /**
     * 指纹认证完成后的回调：
     * - 认证成功 + 意图为开启 → 更新开关状态并提示
     * - 认证成功 + 意图为关闭 → 更新开关状态并提示
     */
    fun onFingerprintResult(success: Boolean) {
        // A failed authentication leaves PrivacyStore and the item unchanged, so the switch keeps
        // its previous value.
        if (success) {
            when (pendingAction) {
                SwitchState.ENABLE -> {
                    PrivacyStore.getInstance().setFingerprintEnabled(true)
                    // The item is updated after the store write, so the UI reflects the persisted
                    // value.
                    updateItem(PrivacyItemType.FINGERPRINT, true)
                    showToast(R.string.privacy_setting_open_successful)
                }

                SwitchState.DISABLE -> {
                    PrivacyStore.getInstance().setFingerprintEnabled(false)
                    updateItem(PrivacyItemType.FINGERPRINT, false)
                    showToast(R.string.privacy_setting_closed)
                }

                else -> {}
            }
        }
        // Cleared on every path, including failure, so a later result cannot reuse a stale target.
        // A result that arrives while this is null changes nothing.
        pendingAction = null
    }

    // ==================== 隐私开关操作 ====================

    private fun updateBindRequestStatus(status: Boolean){
        // The reducer only stores the response in saveResult. The item's enabled flag changes only
        // in onSuccess, so the item is not switched unless the save succeeds.
        executeAndReduce(
            reducer = { state, result ->
                state.copy(saveResult = result)
            },
            request = {
                profileRepo.send(
                    ProfileSaveRequest(
                        setting = UserInfoBeanSetting(bindAgree = status.toStatus())
                    )
                )
            },
            onSuccess = {
                val jsonUser = JsonSerializer.toJson(it)
                val userBean = jsonUser.fromJson<UserInfoBean>()
                AccountManager.getInstance().save(userBean, false)
                updateItem(PrivacyItemType.BIND_REQUEST, status)
                showToast(R.string.common_modification_successful)
            },
            showLoading = true
        )
    }

    /**
     * Mirrors updateBindRequestStatus but sets phoneSearch instead of bindAgree. The response is
     * serialized to JSON and parsed back as a UserInfoBean before AccountManager stores it.
     */
    private fun updatePhoneNumberSearchStatus(status: Boolean){
        executeAndReduce(
            reducer = { state, result ->
                state.copy(saveResult = result)
            },
            request = {
                profileRepo.send(
                    ProfileSaveRequest(
                        setting = UserInfoBeanSetting(phoneSearch = status.toStatus())
                    )
                )
            },
            onSuccess = {
                val jsonUser = JsonSerializer.toJson(it)
                val userBean = jsonUser.fromJson<UserInfoBean>()
                AccountManager.getInstance().save(userBean, false)
                updateItem(PrivacyItemType.PHONE_NUMBER_SEARCH, status)
                showToast(R.string.common_modification_successful)
            },
            showLoading = true
        )
    }

    // ==================== 注销流程 ====================

    fun logoff(){
        // An empty phone number is treated as meaning no phone is bound to the account.
        val phone = userState().phoneNumber.value
        // Without a phone, logoff is sent with an empty code and the local account is cleared on
        // success; no verification step runs.
        if (phone.isEmpty()){
            // 未绑定手机号，直接注销
            execute(
                reducer = { state, result -> state.copy(logoffResult = result) },
                request = { logoffRepo.send(AccountLogoffRequest("")) },
                onSuccess = { AccountManager.getInstance().clearAccount() },
                showLoading = true
            )
        }else{
            // The SMS request runs only inside the verification callback, because it reads
            // SlidingVerifyHelper.currentBean(), which belongs to the verification just completed.
            SlidingVerifyHelper.verifyThen { requestLogoffSmsVerifyCode() }
        }
    }

    /**
     * The scene is "logoff", and region code and mobile are read from the current user state at
     * request time.
     */
    private fun requestLogoffSmsVerifyCode(){
        execute(
            reducer = { state, result -> state.copy(smsResult = result) },
            request = {
                captchaRepo.send(
                    CaptchaSendRequest(
                        scene = "logoff",
                        regionCode = userState().regionCode,
                        mobile = userState().phoneNumber.value,
                        slidingVerify = SlidingVerifyHelper.currentBean()
                    )
                )
            },
            onSuccess = {
                // 跳转到验证码输入页，并传入手机号、区号和验证码类型
                withMain {
                    // The code type "Logoff" and these keys tell the verification page which
                    // number to check and which flow it belongs to.
                    val args = Bundle().apply {
                        putString("result_key_phone_number", userState().phoneNumber.value)
                        putString("result_key_region_code", userState().regionCode)
                        putString("result_key_sms_verify_code_type", "Logoff")
                    }
                    // Runs inside withMain, so navigation happens after the SMS send succeeds.
                    navigate("verifyCodeInputPage", argument = args)
                }
            },
            showLoading = true
        )
    }

    /**
     * Replaces every item whose type matches and keeps the others as they are. For example,
     * updateItem(BIND_REQUEST, true) on [FINGERPRINT, PHONE_NUMBER_SEARCH, BIND_REQUEST] copies
     * only the third item, with enabled set to true. If no item matches, the list stays the same.
     */
    private fun updateItem(type: PrivacyItemType, enabled: Boolean) {
        updateState { currentState ->
            val newItems = currentState.items.map {
                if (it.type == type) it.copy(enabled = enabled) else it
            }
            currentState.copy(items = newItems)
        }
    }

    override fun initialState(): PrivacySettingState {
        // The fingerprint state comes from PrivacyStore, while the other two toggles come from the
        // user's profile settings.
        val fingerprintEnabled = PrivacyStore.getInstance().isFingerprintEnabled()

        // 读取手机号搜索和绑定请求设置
        val phoneSearch = userState().setting.phoneSearch == 1
        // Only the value 1 counts as on, so 0 or any other value gives false.
        val bindAgree = userState().setting.bindAgree == 1
        // Items are listed in a fixed order: fingerprint, phone search, then bind request.
        return PrivacySettingState(
            items = listOf(
                PrivacyItem(R.string.security_open_authentication, fingerprintEnabled, PrivacyItemType.FINGERPRINT),
                PrivacyItem(R.string.security_open_allow_bind_to_me_by_phone_number, phoneSearch, PrivacyItemType.PHONE_NUMBER_SEARCH),
                PrivacyItem(R.string.security_open_bind_to_me_need_requests, bindAgree, PrivacyItemType.BIND_REQUEST)
            )
        )
    }
}
