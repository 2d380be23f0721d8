/*
 * Backs a safety-check settings screen: it derives three switch states (desktop guard, unlock
 * enlarge, real-time distance) and a display-information type from the user's safety settings, a
 * permission state and a refresh flow, and keeps SafetyState in step by collecting them from init.
 * refreshState takes a one-off snapshot of the same values, guarded by configPending. User actions
 * either navigate to a membership, permission or address page, or copy the current safety settings
 * with one field changed and pass them to saveProfile, which stores the response through
 * UserInfoManager. requestConfig loads the address list and resolves the selected tag's labels,
 * while addressId holds a staged tag choice until onContentChanged saves it.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.renratec.bind.R
import app.renratec.bind.repository.impl.AddressRepository
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.AddressStreetAllRequest
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.response.AddressStreetAllResponse
import app.renratec.bind.response.ProfileSaveResponse
import app.renratec.bind.service.AddressBean
import app.renratec.bind.singleton.PermissionStatusSingleton
import app.renratec.bind.util.account.bean.UserInfoBean
import action.AddressTagAction
import base.BaseViewModel
import ext.toInt
import json.JsonHelper
import json.toJson
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import state.PlaceClickIntent
import state.SafetyState
import user.UserInfoManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SafetyCheckSettingServiceImpl(val permissionStatusSingleton: PermissionStatusSingleton) :
    BaseViewModel<SafetyState, Any>() {
    private val logTag = "SafetyCheckSettingServiceImpl"
    /**
     * Starts from the stored tag id, with null mapped to 0. onAddressSelected overwrites it and
     * onContentChanged compares it with the stored id.
     */
    private val addressId =
        AtomicInteger(userInfo().safetyFlow().value.desktopGuardAddressTagId ?: 0)
    private val repository = AddressRepository()
    /**
     * Built on first use, which happens in saveProfile.
     */
    private val lazyRepository by lazy { ProfileRepository() }

    private val floatWindowPermissionFlow = permissionStatusSingleton.cameraGrantedState.liveData().asFlow()
    private val userSafetyFlow = userInfo().safetyFlow().liveData().asFlow()

    /**
     * combine emits only after all three sources have emitted once, then recomputes on any change.
     * Example: guard on, permission true, only-VIP true and refresh false gives false; with
     * refresh true it gives true.
     */
    private val desktopGuardStatusFlow = combine(
        floatWindowPermissionFlow,
        userSafetyFlow,
        forceRefreshFlow()
    ) { floatWindowEnabled, userSafetyFlow, refrshConfig ->
        userSafetyFlow.isDesktopGuardOn() && floatWindowEnabled && (!userSafetyFlow.isDesktopGuardOnlyVip() || refrshConfig)
    }

    private val unlockEnlargeStatusFlow = combine(
        floatWindowPermissionFlow,
        userSafetyFlow,
        forceRefreshFlow()
    ) { floatWindowEnabled, userSafetyFlow, refrshConfig ->
        userSafetyFlow.isUnlockEnlargeOn() && floatWindowEnabled && (!userSafetyFlow.isUnlockEnlargeOnlyVip() || refrshConfig)
    }

    /**
     * A null tag id passes the id check, but 0 fails it. The tag name must also be non-empty, the
     * switch on, and the VIP gate met as in the flows above.
     */
    private val realTimeDistanceStatusFlow = combine(
        userSafetyFlow,
        forceRefreshFlow()
    ) { userSafetyFlow, refrshConfig ->
        (userSafetyFlow.desktopGuardAddressTagId == null || userSafetyFlow.desktopGuardAddressTagId != 0)
                && userSafetyFlow.desktopGuardAddressTagName != ""
                && userSafetyFlow.isRealTimeDistanceOn()
                && (!userSafetyFlow.isRealTimeDistanceOnlyVip() || refrshConfig)
    }

    /**
     * Starts true, and the first refreshState clears it, so later refreshState calls change
     * nothing.
     */
    val configPending = AtomicBoolean(true)

    override fun initialState(): SafetyState {
        return SafetyState()
    }

    fun navigateToNotificationSettings() {
        // The location permission state picks which page opens.
        if (permissionStatusSingleton.locationGrantedState.value) {
            navigate("safetyCheckNotificationSettingPage")
        } else {
            navigate("notificationPermissionSettingPage")
        }
    }

    fun refreshState() {
        if (configPending.get()) {
            configPending.set(false)
            val vip = membership().vipFlow().value
            // In this snapshot, desktop guard and real-time distance require vip outright, and
            // unlock enlarge checks only permission and its own switch.
            val desktopGuardOn = userInfo().safetyFlow().value.isDesktopGuardOn()
                    && permissionStatusSingleton.cameraGrantedState.value
                    && vip
            val unlockEnlargeOn = permissionStatusSingleton.cameraGrantedState.value &&
                    userInfo().safetyFlow().value.isUnlockEnlargeOn()
            val realTimeDistanceOn =
                (userInfo().safetyFlow().value.desktopGuardAddressTagId == null || userInfo().safetyFlow().value.desktopGuardAddressTagId != 0)
                        && userInfo().safetyFlow().value.desktopGuardAddressTagName != ""
                        && userInfo().safetyFlow().value.isRealTimeDistanceOn()
                        && vip
            val displayInformationType = userInfo().safetyFlow().value.displayInformationType ?: 0
            // Mapping: null becomes 0; 1 and 2 pick their own labels; every other value, such as 0
            // or 5, shows intelligent switching.
            val displayInformationTypeName = when (displayInformationType) {
                1 -> R.string.safety_real_time_distance
                2 -> R.string.safety_mobile_phone_usage_duration
                else -> R.string.safety_intelligent_switching
            }

            setState {
                copy(
                    vipMember = vip,

                    desktopGuardOn = desktopGuardOn,
                    unlockEnlargeOn = unlockEnlargeOn,
                    realTimeDistanceOn = realTimeDistanceOn,

                    displayInformationType = displayInformationType,
                    displayInformationTypeName = displayInformationTypeName,
                )
            }
        }
    }

    /**
     * Public entry point that refetches the address list and tag labels.
     */
    fun reloadConfig() {
        requestConfig()
    }

    init {
        // Each derived flag is written into its matching state field as it changes.
        collectAndUpdate(desktopGuardStatusFlow, { copy(desktopGuardOn = it) })
        collectAndUpdate(unlockEnlargeStatusFlow, { copy(unlockEnlargeOn = it) })
        collectAndUpdate(realTimeDistanceStatusFlow, { copy(realTimeDistanceOn = it) })
        viewModelScope.launch {
            // Repeats the refreshState mapping, so the label follows every later safety value, not
            // just the first snapshot.
            userSafetyFlow.collect {
                val displayInformationType = it.displayInformationType ?: 0
                val displayInformationTypeName = when (displayInformationType) {
                    1 -> R.string.safety_real_time_distance
                    2 -> R.string.safety_mobile_phone_usage_duration
                    else -> R.string.safety_intelligent_switching
                }
                setState {
                    copy(
                        displayInformationType = displayInformationType,
                        displayInformationTypeName = displayInformationTypeName
                    )
                }
            }
        }
    }

    fun onPlaceClick(){
        launchTask {
            dispatchAction(PlaceClickIntent)
        }
    }

    private fun saveProfile(
        request: ProfileSaveRequest,
    ) {
        // On success, the response is turned into JSON and parsed as a UserInfoBean, so fields
        // with matching names carry over. It is then saved with logout set to false.
        runRequest(
            updater = { result -> copy(profileSaveResult = result) },
            call = { lazyRepository.save(request) },
            onSuccess = { response: ProfileSaveResponse ->
                val json = response.toJson()
                val userInfo = JsonHelper.fromJson<UserInfoBean>(json)
                UserInfoManager.instance.save(userInfoBean = userInfo, logout = false)
            },
            showLoading = true
        )
    }

    /**
     * Requests the street list with the safety flag set.
     */
    private fun requestConfig() {
        runRequest(
            updater = { result -> copy(addressStreetResult = result) },
            call = {
                repository.fetchStreetAll(
                    AddressStreetAllRequest().apply { safety = true }
                )
            },
            onSuccess = { data: AddressStreetAllResponse ->
                var displayName = ""
                var tagName = ""
                val list = mutableListOf<AddressBean>()
                data.list.forEach {
                    // The entry whose tag id equals the stored tag id supplies the labels; if
                    // several match, the last one wins. Every entry is still added to the list.
                    if (it.tag.id == userInfo().safetyFlow().value.desktopGuardAddressTagId){
                        displayName = it.tag.displayName ?: ""
                        tagName = it.tag.tagName ?: ""
                    }
                    list.add(it.toAddressBean())
                }
                setState {
                    // With no match, displayName stays empty, so tagDisplay falls back to the
                    // please-select resource id.
                    copy(
                        tagDisplay = displayName.ifEmpty { R.string.common_please_select },
                        tagName = tagName.ifEmpty { "" },
                        addresses = list
                    )
                }
            },
            showLoading = true
        )
    }

    fun onSafetyModeSelected(action: AddressTagAction){
        // Only these three actions map to a type; any other action returns before anything is
        // saved.
        val displayInformationType = when(action){
            AddressTagAction.IntelligentSwitching -> 0
            AddressTagAction.RealTimeDistance -> 1
            AddressTagAction.MobilePhoneUsage -> 2
            else -> {
                return
            }
        }
        // Only displayInformationType changes; every other safety field is copied from the current
        // value.
        val safety = userInfo().safetyFlow().value.copy(displayInformationType = displayInformationType)
        saveProfile(ProfileSaveRequest(safety = safety))
    }

    /**
     * Synchronized, so concurrent calls on this instance run one at a time. The VIP check comes
     * before the permission check, which comes before the save.
     */
    @Synchronized
    fun onUnlockEnlargeChanged(it: Boolean, ){
        // A non-VIP user is blocked only when the only-VIP flag is set; the membership page
        // receives a source argument.
        if (!membership().vipFlow().value) {
            val isVip = userInfo().safetyFlow().value.isUnlockEnlargeOnlyVip()
            if (isVip) {
                val args = Bundle().apply {
                    putString("source", "报平安-解锁后突出显示开关")
                }
                navigate("membershipPage", bundle = args)
                return
            }
        }
        if (!permissionStatusSingleton.cameraGrantedState.value){
            navigate("floatWindowPermissionPage")
            return
        }
        // The Boolean is stored as an Int through toInt.
        val safety = userInfo().safetyFlow().value.copy(unlockEnlargeStatus = it.toInt())
        saveProfile(ProfileSaveRequest(safety = safety))
    }

    fun onContentChanged(){
        // Saves only when the staged id differs from the stored one, with null read as 0. For
        // example, stored null and staged 0 saves nothing, while staged 5 saves tag id 5.
        if ((userInfo().safetyFlow().value.desktopGuardAddressTagId ?: 0) != addressId.get()){
            // tagDisplay holds either the tag text or a string resource id
            val tagName = if (uiState().value.tagDisplay is String) uiState().value.tagDisplay as String else ""
            // Only the tag id and tag name change; the other safety fields are copied.
            val safety = userInfo().safetyFlow().value.copy(
                desktopGuardAddressTagId = addressId.get(),
                desktopGuardAddressTagName = tagName
            )
            saveProfile(ProfileSaveRequest(safety = safety))
        }
    }

    @Synchronized
    fun onRealTimeDesktopChanged(it: Boolean) {
        // Same VIP gate as onUnlockEnlargeChanged, using the desktop-guard only-VIP flag.
        if (!membership().vipFlow().value) {
            val isVip = userInfo().safetyFlow().value.isDesktopGuardOnlyVip()
            if (isVip) {
                val args = Bundle().apply {
                    putString("source", "报平安-实时桌面守护开关")
                }
                navigate("membershipPage", bundle = args)
                return
            }
        }
        if (!permissionStatusSingleton.cameraGrantedState.value){
            navigate("floatWindowPermissionPage")
        }
        // The switch value is stored as an Int on desktopGuardStatus, and the other fields are
        // copied.
        val safety = userInfo().safetyFlow().value.copy(desktopGuardStatus = it.toInt())
        saveProfile(ProfileSaveRequest(safety = safety))
    }

    fun onAddressSelected(isFenceExist: Boolean, bean: AddressBean) {
        // A choice is staged only when a fence exists and the address is non-empty. addressId and
        // the labels change locally, and nothing is saved until onContentChanged. In every other
        // case the address tag page opens.
        if (isFenceExist){
            if (!bean.address.isNullOrEmpty()){
                // tagName takes bean.tag only when bean.name is non-empty; otherwise it is empty,
                // and tagDisplay falls back to the please-select resource id.
                val tagName = if (!bean.name.isNullOrEmpty()) bean.tag else ""
                val displayName = bean.iconUrl.ifEmpty { "" }
                addressId.set(bean.tagId)
                setState {
                    copy(
                        tagDisplay = tagName.ifEmpty { R.string.common_please_select },
                        tagName = displayName.ifEmpty { "" }
                    )
                }
                return
            }
        }
        navigate("addressTagPage")
    }
}
