/*
 * Keeps the signed-in user's account state in step with the server and with local storage.
 * refreshProfile, updateLocalProfile and saveProfile all turn a profile into a new
 * UserAccountState through the same chain. Each one replaces or merges the profile, picks the VIP
 * flag with resolveVip, builds the state with buildState and hands it to updateState. updateState
 * publishes the state to UserHolder, persists it, applies the profile language and reacts to
 * partner bind or unbind. logoff and logout share the teardown order clearLocalSession then
 * resetState, and clearLocalData is reused by both the unbind path and the logout path.
 */
package app.chat.business

import app.chat.obo.UserAccountSaveProfile
import app.facade.DeviceInfoFacade
import app.facade.EffectFacade
import app.ibo.AccountProfile
import app.state2.AlertTipsState
import app.state2.LocationReceiverState
import app.state2.PhoneStatusReceiverState
import app.state2.UserAccountState
import app.renratec.bind.repository.entity.LocationUpdateEntity
import app.renratec.bind.repository.entity.PushTokenLocalEntity
import app.renratec.bind.repository.entity.UserAccountLocalEntity
import app.renratec.bind.repository.entity.UserProfileEntity
import app.renratec.bind.repository.request.AccountLogoffRequest
import app.renratec.bind.repository.request.AccountLogoutRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.request.ProfileSaveRequest
import app.renratec.bind.repository.response.ProfileDetailResponse
import gateway.AccountLogoffGateway
import gateway.AccountLogoutGateway
import gateway.AlertTipsCache
import gateway.LocationUpdateCache
import gateway.ProfileDetailGateway
import gateway.ProfileSaveGateway
import gateway.PushTokenCache
import gateway.UserAccountLocalGateway
import app.bridge.AccountSecurityFacade
import app.bridge.ActionFacade
import app.bridge.ChatFacade
import app.bridge.LaunchFacade
import app.bridge.LocationInfoFacade
import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.bridge.MediaFacade
import app.bridge.VoiceCallFacade
import app.bridge2.BooleanConverterBridge
import enums.AppLanguage
import enums.CacheScope
import enums.ResultCode
import flow.ActionSource
import flow.ActionSourceEvent
import transport.mqtt.MqttSdkTransport
import state.AppStateHolder
import state.LanguageHolder
import state.NotificationHolder
import state.ProfileHolder
import state.UserHolder
import app.location.LocationHelper
import app.audio.LocalizationHelper
import java.util.Locale

/**
 * The object has no fields of its own; all state it reads or writes lives in the holders, caches
 * and gateways it calls.
 */
internal object UserAccountBusinessImpl {
    /**
     * 用户账户业务实现，负责用户资料管理和账户操作
     */

    /**
     * 刷新用户资料
     */
    suspend fun refreshProfile(): ProfileDetailResponse? {
        val response = ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest())
        // A failed code or missing data returns null and leaves both the held and the stored
        // account untouched.
        if (response.code != ResultCode.SUCCESS.value || response.data == null) {
            return null
        }
        // The world-vector-map flag comes from the response before any state is built; a missing
        // value counts as false.
        LocationHelper.setNeedLoadWorldVectorMap(response.data?.needLoadWorldVectorMap == true)
        val state = UserHolder.state
        val responseProfile = BooleanConverterBridge.convertToType(response.data, AccountProfile())
        // resolveProfile replaces the held profile rather than merging into it whenever conversion
        // yields a profile, so fields absent from the response end up null.
        val nextProfile = resolveProfile(state.profile, responseProfile)
        // VIP priority is response data, then the new profile, then the held state; for example
        // null, true and false give true.
        val vip = resolveVip(response.data?.vip, nextProfile?.vip, state.isVip)
        val updatedState = buildState(state, nextProfile, vip)
        updateState(updatedState)
        return response.data
    }

    /**
     * 本地更新业务
     */
    suspend fun updateLocalProfile(responseProfile: AccountProfile) {
        val state = UserHolder.state
        // Unlike refreshProfile, this merges: non-null fields of responseProfile overwrite the
        // held ones, and null fields keep the held values.
        val nextProfile = mergeProfile(state.profile, responseProfile)
        val vip = resolveVip(responseProfile.vip, nextProfile.vip, state.isVip)
        val updatedState = buildState(state, nextProfile, vip)
        updateState(updatedState)
    }

    /**
     * 保存用户资料
     */
    suspend fun saveProfile(profileSaveIbo: AccountProfile): UserAccountSaveProfile {
        // If the submitted profile cannot be converted, an empty ProfileSaveRequest is sent
        // instead.
        val response = ProfileSaveGateway.saveProfile(BooleanConverterBridge.convertToType(profileSaveIbo, ProfileSaveRequest()) ?: ProfileSaveRequest())
        // On failure the server code and message are passed back with success = false, and no
        // state changes.
        if (response.code != ResultCode.SUCCESS.value || response.data == null) {
            return UserAccountSaveProfile(success = false, code = response.code, message = response.msg)
        }
        val state = UserHolder.state
        // When the response data cannot be converted, the submitted profile is merged instead, so
        // local state still reflects what was sent.
        val input = BooleanConverterBridge.convertToType(response.data, AccountProfile()) ?: profileSaveIbo
        val nextProfile = mergeProfile(state.profile, input)
        val vip = resolveVip(response.data?.vip, nextProfile.vip, state.isVip)
        // Without a non-empty selfBase uid in the merged profile, the save is still reported as
        // successful, but the state is neither published nor persisted.
        if (!hasDisplayName(nextProfile)) {
            return UserAccountSaveProfile(success = true, code = response.code, message = response.msg)
        }
        val updatedState = buildState(state, nextProfile, vip)
        updateState(updatedState)
        return UserAccountSaveProfile(success = true, code = response.code, message = response.msg)
    }

    /**
     * 注销账号
     */
    suspend fun logoff() {
        // The logoff response is not checked; local cleanup follows whenever the call returns.
        AccountLogoffGateway.logoffAccount(AccountLogoffRequest())
        clearLocalSession()
        resetState()
    }

    /**
     * 退出登录
     */
    suspend fun logout(type: CacheScope) {
        // Only SERVER_AND_LOCAL informs the server; any other scope clears just the local session.
        if (type == CacheScope.SERVER_AND_LOCAL) {
            AccountLogoutGateway.logoutAccount(AccountLogoutRequest())
        }
        clearLocalSession()
        resetState()
    }

    private suspend fun updateState(newState: UserAccountState) {
        // The old state is read before the new one is set so the partner transition below can be
        // detected; if hasPartner is unchanged, neither branch runs.
        val oldState = UserHolder.state
        UserHolder.setState(newState)
        val localEntity = toLocalAccountEntity(newState)
        // The state is persisted right after it is published, so the stored copy follows the
        // in-memory one.
        UserAccountLocalGateway.saveUserAccount(localEntity)
        // The language is applied on every update, including updates that change only the VIP
        // flag.
        applyLanguage(newState.profile)
        // The home-screen widgets are redrawn on every state update, whether or not the partner link
        // changed.
        VoiceCallFacade.refreshWidgetsOnUpdate()
        when {
            // On unbinding, partner-related local data is dropped before pending actions are
            // cancelled and the widgets are redrawn.
            oldState.hasPartner && !newState.hasPartner -> {
                clearLocalData()
                ActionFacade.onSourceChanged(ActionSourceEvent.UNBIND_SUCCESS)
                VoiceCallFacade.refreshWidgetsOnPartnerChange()
            }

            // Binding clears nothing; it only refreshes the action display and redraws the
            // widgets.
            !oldState.hasPartner && newState.hasPartner -> {
                ActionFacade.refreshDisplay(ActionSource.BIND_SUCCESS)
                VoiceCallFacade.refreshWidgetsOnPartnerChange()
            }
        }
    }

    fun clearLocalData() {
        // Only partner-side data is dropped: the own location is carried over, partner location
        // and weather become null, receiveTime resets to 0, and dataUpdatedFlag takes the current
        // network time.
        val receiverState = NotificationHolder.state
        val cleared = LocationReceiverState(
            selfLocation = receiverState.selfLocation,
            partnerLocation = null,
            partnerWeather = null,
            dataUpdatedFlag = LocationStateFacade.getNetworkTime().timestamp,
            receiveTime = 0
        )
        NotificationHolder.updateState { cleared }
        // The same values go to LocationUpdateCache, so the cached copy matches the cleared holder
        // state.
        LocationUpdateCache.setLocationUpdate(
            LocationUpdateEntity(
                selfLocation = cleared.selfLocation,
                partnerLocation = cleared.partnerLocation,
                partnerWeather = cleared.partnerWeather,
                dataUpdatedFlag = cleared.dataUpdatedFlag,
                receiveTime = cleared.receiveTime,
            )
        )
        // Alert tips are reset in the holder and the cache together.
        AppStateHolder.setState(AlertTipsState(null, null))
        AlertTipsCache.clear()
        // Phone status is replaced with fixed default values and marked as absent with
        // hasPhoneStatus = false.
        ProfileHolder.setState(
            PhoneStatusReceiverState(
                hasPhoneStatus = false,
                isScreenLocked = false,
                isScreenLockedUpdateTime = 0,
                batteryLevel = 50,
                isCharging = false,
                networkType = 5,
                ssid = "",
                receiveTime = 0,
            )
        )
    }

    fun mergeProfile(
        currentProfile: UserProfileEntity?,
        responseProfile: AccountProfile,
    ): UserProfileEntity {
        // Each field prefers the response and falls back to the current profile, so a null in the
        // response can never clear a stored value; with a null response selfBase and a stored one,
        // the stored one is kept.
        val selfBase = responseProfile.selfBase ?: currentProfile?.selfBase
        val selfSetting = responseProfile.selfSetting ?: currentProfile?.selfSetting
        val selfSafeWatch = responseProfile.selfSafeWatchSettings ?: currentProfile?.selfSafeWatchSettings
        val selfActivityAlerts = responseProfile.selfActivityAlertsSettings ?: currentProfile?.selfActivityAlertsSettings
        val selfSettingNotify = responseProfile.selfSettingNotify ?: currentProfile?.selfSettingNotify
        val coupleBase = responseProfile.coupleBase ?: currentProfile?.coupleBase
        val coupleSetting = responseProfile.coupleSetting ?: currentProfile?.coupleSetting
        val coupleSafeWatch = responseProfile.coupleSafeWatchSettings ?: currentProfile?.coupleSafeWatchSettings
        val coupleActivityAlerts = responseProfile.coupleActivityAlertsSettings ?: currentProfile?.coupleActivityAlertsSettings
        val coupleSettingNotify = responseProfile.coupleSettingNotify ?: currentProfile?.coupleSettingNotify
        val vip = responseProfile.vip ?: currentProfile?.vip
        val vipInfo = responseProfile.vipInfo ?: currentProfile?.vipInfo
        val queryConfig = responseProfile.queryConfig ?: currentProfile?.queryConfig
        val anniversary = responseProfile.anniversary ?: currentProfile?.anniversary
        val selfPushToken = responseProfile.selfPushToken ?: currentProfile?.selfPushToken
        val selfAddressTag = responseProfile.selfAddressTag ?: currentProfile?.selfAddressTag
        val coupleAddressTag = responseProfile.coupleAddressTag ?: currentProfile?.coupleAddressTag
        return UserProfileEntity(
            selfBase = selfBase,
            selfSetting = selfSetting,
            selfSafeWatchSettings = selfSafeWatch,
            selfActivityAlertsSettings = selfActivityAlerts,
            selfSettingNotify = selfSettingNotify,
            coupleBase = coupleBase,
            coupleSetting = coupleSetting,
            coupleSafeWatchSettings = coupleSafeWatch,
            coupleActivityAlertsSettings = coupleActivityAlerts,
            coupleSettingNotify = coupleSettingNotify,
            vip = vip,
            vipInfo = vipInfo,
            queryConfig = queryConfig,
            anniversary = anniversary,
            selfPushToken = selfPushToken,
            selfAddressTag = selfAddressTag,
            coupleAddressTag = coupleAddressTag
        )
    }

    suspend fun buildState(
        state: UserAccountState,
        profile: UserProfileEntity?,
        vip: Boolean?,
    ): UserAccountState {
        // A partner exists if the couple profile is present or the own profile is marked as bound
        val hasPartner = !(profile?.coupleBase == null && (profile?.selfBase?.isBindCouple != true))
        // Every built state gets a fresh network-time stamp, even when nothing else changed.
        val updateTime = LocationStateFacade.getNetworkTime().timestamp
        return UserAccountState(
            isVip = vip ?: false,
            hasPartner = hasPartner,
            dataUpdatedFlag = updateTime,
            isRealTimeMovement = state.isRealTimeMovement,
            profile = profile
        )
    }

    fun currentLanguage(): AppLanguage {
        // For example, "ZH-TW" becomes "zh-tw" and selects CHINESE; any other prefix selects
        // ENGLISH.
        val language = LocalizationHelper.systemLanguageTag().lowercase(Locale.ROOT)
        return if (language.startsWith("zh")) {
            AppLanguage.CHINESE
        } else {
            AppLanguage.ENGLISH
        }
    }

    fun languageFromTag(tag: String): AppLanguage? {
        return when {
            // Either an exact tag or a prefix matches, so "zh-hant" gives CHINESE, while "fr"
            // gives null.
            tag == AppLanguage.CHINESE.tag || tag.startsWith("zh") -> AppLanguage.CHINESE
            tag == AppLanguage.ENGLISH.tag || tag.startsWith("en") -> AppLanguage.ENGLISH
            else -> null
        }
    }

    fun applyLanguage(profile: UserProfileEntity?) {
        // A null profile leaves the current language unchanged.
        if (profile == null) return
        val tag = profile.selfSetting?.language
            ?.lowercase(Locale.ROOT)
            ?.orEmpty()
            .orEmpty()
        // An unknown or missing profile language falls back to the system language; for example,
        // "fr" on a "zh-CN" system selects CHINESE.
        val target = languageFromTag(tag) ?: currentLanguage()
        LanguageHolder.setLanguage(target)
    }

    fun toLocalAccountEntity(state: UserAccountState): UserAccountLocalEntity {
        return UserAccountLocalEntity(
            isVip = state.isVip,
            hasPartner = state.hasPartner,
            dataUpdatedFlag = state.dataUpdatedFlag,
            isRealTimeMovement = state.isRealTimeMovement,
            profile = state.profile
        )
    }

    fun resolveProfile(
        currentProfile: UserProfileEntity?,
        responseProfile: AccountProfile?,
    ): UserProfileEntity? {
        // A null converted profile keeps the current one; otherwise the result is built from the
        // response alone, because mergeProfile receives null as the current profile.
        if (responseProfile == null) return currentProfile
        return mergeProfile(null, responseProfile)
    }

    fun resolveVip(
        responseVip: Boolean?,
        profileVip: Boolean?,
        currentVip: Boolean,
    ): Boolean {
        return when {
            responseVip != null -> responseVip
            profileVip != null -> profileVip
            else -> currentVip
        }
    }

    fun hasDisplayName(profile: UserProfileEntity?): Boolean {
        // Only selfBase.uid is checked: a null profile, selfBase or uid, or an empty uid, gives
        // false.
        val selfUid = profile?.selfBase?.uid
        return !selfUid.isNullOrEmpty()
    }

    private suspend fun resetState() {
        // Login teardown comes first; then the holder is reset and the reset state is saved, so
        // the stored account no longer holds the old profile.
        LoginFacade.logout()
        LocationHelper.setNeedLoadWorldVectorMap(false)
        UserHolder.reset()
        UserAccountLocalGateway.saveUserAccount(toLocalAccountEntity(UserHolder.state))
        // Widgets are cleared last, after the account state is reset.
        VoiceCallFacade.clearWidgets()
    }

    private suspend fun clearLocalSession() {
        // Location upload, launch and media settings are stopped or reset before the MQTT client
        // is shut down.
        LocationInfoFacade.stopUploader()
        LaunchFacade.resetLaunch()
        MediaFacade.resetConfig()
        // The MQTT connection is closed before the client is released.
        MqttSdkTransport.disconnect()
        MqttSdkTransport.release()
        // Partner data is cleared and LOGOUT_SUCCESS is sent before the alert tips, push token and
        // database are reset.
        clearLocalData()
        ActionFacade.onSourceChanged(ActionSourceEvent.LOGOUT_SUCCESS)
        AppStateHolder.setState(AlertTipsState())
        AlertTipsCache.clear()
        // The stored push token is overwritten with a default PushTokenLocalEntity.
        PushTokenCache.setPushToken(PushTokenLocalEntity())
        AccountSecurityFacade.closeDatabase()
        EffectFacade.release()
        // The chat cache is cleared last, after the database and effects have been closed or
        // released.
        ChatFacade.clearChatCache()
    }
}
