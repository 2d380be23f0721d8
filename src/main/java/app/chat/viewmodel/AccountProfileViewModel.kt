/*
 * Keeps one ChatSettingsState object that the profile screen reads, and fills it with profile data
 * for either the user's own account or the partner's. Each click or input handler calls
 * ProfileFacade. When a profile, link or image call returns true, load resolves the mode again,
 * fetches the profile, builds a fresh state with buildProfileState and copies it field by field
 * into the shared state on the main dispatcher. The state's fields carry other meanings here:
 * sendTarget holds the account mode, inputText the avatar URL, and muted, blocked and pinned the
 * WeChat, Apple and Huawei link flags. visible and enabled open the nickname input and the gender
 * picker.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.map.AccountProfileMenuGroup
import app.home.map.ChatSettingsState
import app.home.map.MenuItem
import app.facade.DeviceInfoFacade
import app.facade.DialogFacade
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade2.ProfileFacade
import app.model2.AccountProfileSourceOBO
import app.renratec.bind.app.AppEntry
import enums.AccountMode
import enums.Gender
import enums.PageType
import enums.ProfileItemType
import enums.VerificationMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.PageRecord
import params.ProfileParam
import photo.pick.PhotoPickResult
import app.bridge2.StringBridge

class AccountProfileViewModel : ViewModel() {

    /** Country code markers for the displayed phone number: (+[zone])[number] */
    private val zonePrefix = "+"
    private val zoneOpenPrefix = "(+"
    private val zoneClosePrefix = ")"

    /**
     * Declared as a val and only ever changed field by field, so whoever holds this instance sees
     * every later update.
     */
    val state = ChatSettingsState()

    init {
        // Runs before any suspend call is possible, so it uses the non-suspending profileFor
        // lookup to give the screen content at once. state is already built here, so
        // resolveAccountMode reads its default sendTarget.
        applyProfile(createInitialState())
    }

    suspend fun refresh() {
        load()
    }

    /**
     * The picker callback runs outside this coroutine, so the upload is launched in
     * viewModelScope. It uses the mode currently in state.sendTarget and reloads only when the
     * upload returns true.
     */
    suspend fun onAvatarClick() {
        ImagePickerFacade.pickImage(true, { picked: PhotoPickResult ->
            viewModelScope.launch {
                if (ProfileFacade.instance.uploadProfileImage(state.sendTarget, picked.localPath)) {
                    load()
                }
            }
        }, null, null, null)
    }

    suspend fun onItemClick(item: MenuItem) {
        // NICKNAME and GENDER only raise a flag that opens the matching input. The change itself
        // happens in onNicknameInputCheck or onGenderSelect, which lower the same flag. Types not
        // listed do nothing.
        when (item.type) {
            ProfileItemType.NICKNAME -> {
                state.visible = true
            }

            ProfileItemType.GENDER -> {
                state.enabled = true
            }

            ProfileItemType.PHONE -> {
                // The phone number is not edited in place; the verification page opens in
                // bind-phone mode instead.
                NavigationFacade.navigateAndPopUpTo(
                    PageType.VERIFICATION_PAGE,
                    PageRecord(VerificationMode.BIND_PHONE, false),
                    false,
                    null,
                )
            }

            ProfileItemType.WECHAT -> {
                onWechatClick()
            }

            ProfileItemType.APPLE -> {
                onAppleClick()
            }

            ProfileItemType.HUAWEI -> {
                onHuaweiClick()
            }

            ProfileItemType.LOGOFF -> {
                showLogoffDialog()
            }

            ProfileItemType.UNBIND -> {
                showUnbindDialog()
            }

            else -> {}
        }
    }

    suspend fun onGenderSelect(gender: Int) {
        // The picker closes before the request starts. If the update fails, it stays closed and
        // the state is left unchanged.
        state.enabled = false

        if (ProfileFacade.instance.updateGender(state.sendTarget, gender)) {
            load()
        }
    }

    fun dismissGenderPicker() {
        state.enabled = false
    }

    suspend fun onNicknameInputCheck(text: String) {
        state.visible = false

        // Launched in AppEntry.scope on Main rather than awaited, so this function returns before
        // the nickname update finishes.
        AppEntry.scope.launch(Dispatchers.Main) {
            if (ProfileFacade.instance.updateNickname(state.sendTarget, text)) {
                load()
            }
        }
    }

    fun dismissNicknameInput() {
        state.visible = false
    }

    suspend fun onWechatClick() {
        // muted holds the WeChat link flag, so a linked account must confirm before the toggle
        // unlinks it. An unlinked account toggles at once, and cancelling does nothing.
        if (state.muted) {
            DialogFacade.showConfirm(
                title = "AccountProfile_UnlinkAccountTitle",
                message = "AccountProfile_UnlinkAccountTips",
                confirmText = "global_button_confirm",
                cancelText = "global_button_cancel",
                onConfirm = {
                    requestWechatBindOrUnbind()
                },
                onCancel = {},
                dismissOnMask = true,
            )

            return
        }

        requestWechatBindOrUnbind()
    }

    private suspend fun requestWechatBindOrUnbind() {
        // One call serves both linking and unlinking, and the profile reloads only when it returns
        // true.
        if (ProfileFacade.instance.toggleWeChatLink()) {
            load()
        }
    }

    private suspend fun onAppleClick() {
        // Unlike WeChat, Apple goes straight to the link call with no confirmation, whatever the
        // current blocked flag says.
        requestAppleBindOrUnbind()
    }

    private suspend fun requestAppleBindOrUnbind() {
        if (ProfileFacade.instance.linkAppleId()) {
            load()
        }
    }

    private suspend fun onHuaweiClick() {
        // Huawei also skips confirmation and ignores the current pinned flag.
        requestHuaweiBindOrUnbind()
    }

    private suspend fun requestHuaweiBindOrUnbind() {
        if (ProfileFacade.instance.linkHuaweiId()) {
            load()
        }
    }

    private suspend fun showLogoffDialog() {
        DialogFacade.showConfirm(
            title = "AccountProfile_DeleteAccountConfirmationTitle",
            message = "AccountProfile_DeleteAccountConfirmationTips",
            confirmText = "AccountProfile_DeleteAccount",
            cancelText = "global_button_cancel",
            onConfirm = {
                ProfileFacade.instance.deleteAccount()
            },
            onCancel = {},
            dismissOnMask = true,
        )
    }

    private suspend fun showUnbindDialog() {
        DialogFacade.showConfirm(
            title = "AccountProfile_UnpairConfirmationTitle",
            message = "AccountProfile_UnpairConfirmationTips",
            confirmText = "AccountProfile_Unpair",
            cancelText = "global_button_cancel",
            onConfirm = {
                ProfileFacade.instance.unpair()
            },
            onCancel = {},
            dismissOnMask = true,
        )
    }

    /**
     * Copies into the existing object rather than replacing it. visible and enabled are copied
     * too, so after a reload they take whatever the new state carries, and buildProfileState
     * leaves those at ChatSettingsState's defaults.
     */
    private fun applyProfile(newState: ChatSettingsState) {
        state.sendTarget = newState.sendTarget
        state.inputText = newState.inputText
        state.hintText = newState.hintText
        state.muted = newState.muted
        state.blocked = newState.blocked
        state.pinned = newState.pinned
        state.menuGroups = newState.menuGroups
        state.visible = newState.visible
        state.enabled = newState.enabled
    }

    /**
     * Null, or any value matching neither known gender, falls back to the prefer-not-to-say label.
     */
    private fun genderLabel(gender: Int?): String {
        return when (gender) {
            Gender.USER_GENDER_GIRL.value -> DeviceInfoFacade.localize("AccountProfile_Gender_Female")
            Gender.USER_GENDER_BOY.value -> DeviceInfoFacade.localize("AccountProfile_Gender_Male")
            else -> DeviceInfoFacade.localize("AccountProfile_Gender_PreferNotToSay")
        }
    }

    private fun buildProfileState(
        mode: AccountMode,
        source: AccountProfileSourceOBO,
    ): ChatSettingsState {
        // The first group, nickname and gender, is always present. SELF adds a phone and WeChat
        // group, and a last single-item group follows, so SELF gets three groups and PARTNER two.
        val menuGroups = mutableListOf(
            AccountProfileMenuGroup(
                listOf(
                    MenuItem(
                        title = DeviceInfoFacade.localize("AccountProfile_Nickname"),
                        value = source.nickname,
                        type = ProfileItemType.NICKNAME,
                    ),
                    MenuItem(
                        title = DeviceInfoFacade.localize("AccountProfile_Gender"),
                        value = genderLabel(source.gender),
                        type = ProfileItemType.GENDER,
                    )
                )
            ),
        )

        if (mode == AccountMode.SELF) {
            menuGroups += AccountProfileMenuGroup(
                listOf(
                    MenuItem(
                        title = DeviceInfoFacade.localize("AccountProfile_PhoneNumber"),
                        value = formatPhoneNumber(source.phone, source.zone),
                        type = ProfileItemType.PHONE,
                    ),
                    MenuItem(
                        title = DeviceInfoFacade.localize("Login_SignInWithWeChat"),
                        value = wechatStatusText(source.isBindWx),
                        type = ProfileItemType.WECHAT,
                    ),
                )
            )
        }

        menuGroups += AccountProfileMenuGroup(
            listOf(
                if (mode == AccountMode.PARTNER) {
                    MenuItem(
                        title = DeviceInfoFacade.localize("AccountProfile_Unpair"),
                        value = "",
                        type = ProfileItemType.UNBIND,
                    )
                } else {
                    MenuItem(
                        title = DeviceInfoFacade.localize("AccountProfile_DeleteAccount"),
                        value = "",
                        type = ProfileItemType.LOGOFF,
                    )
                },
            )
        )

        // The Apple and Huawei flags are stored here but have no menu item of their own.
        return ChatSettingsState().apply {
            sendTarget = mode
            inputText = source.avatarUrl
            hintText = ""
            muted = source.isBindWx
            blocked = source.isBindAppleId
            pinned = source.isBindHuawei
            this.menuGroups = menuGroups
        }
    }

    private suspend fun load() {
        val mode = resolveAccountMode()
        // A null fetch returns early and leaves the current state untouched.
        val source = ProfileFacade.instance.fetchProfile(mode) ?: return
        val newState = buildProfileState(mode, source)

        // Writes the state on the main dispatcher whatever thread the fetch finished on. Because
        // it is launched, load returns before the state changes.
        AppEntry.scope.launch(Dispatchers.Main) {
            applyProfile(newState)
        }
    }

    private fun wechatStatusText(isBindWx: Boolean): String {
        return if (isBindWx) {
            DeviceInfoFacade.localize("AccountProfile_Linked")
        } else {
            DeviceInfoFacade.localize("AccountProfile_Unlinked")
        }
    }

    private fun resolveAccountMode(): AccountMode {
        // Once the state holds PARTNER, the mode stays PARTNER. Otherwise the navigation param
        // decides, and a missing param or any mode other than PARTNER gives SELF.
        if (state.sendTarget == AccountMode.PARTNER) {
            return AccountMode.PARTNER
        }

        val param = NavigationFacade.getParam(PageType.ACCOUNT_PROFILE_PAGE) as ProfileParam?
            ?: return AccountMode.SELF

        return if (param.profileMode == AccountMode.PARTNER) AccountMode.PARTNER else AccountMode.SELF
    }

    /**
     * Example: phone "+4912345" with zone "+49" gives normalizedZone "49" and zoneWithPlus "+49".
     * The phone starts with "+49", so the result is "(+49)12345". Phone "4912345" drops "49"
     * instead and gives the same result.
     */
    private fun formatPhoneNumber(phone: String, zone: String): String {
        val normalizedPhone = StringBridge.nullToEmpty(phone).trim()
        // A blank phone shows nothing, even when a zone is known.
        if (StringBridge.isEmptyText(normalizedPhone)) {
            return ""
        }

        val normalizedZone = StringBridge.nullToEmpty(zone).trim().let {
            // A leading "+" is dropped only when something follows it, so a zone of "+" alone
            // stays "+".
            if (it.startsWith(zonePrefix) && it.length > zonePrefix.length) it.substring(zonePrefix.length) else it
        }
        if (StringBridge.isEmptyText(normalizedZone)) {
            return normalizedPhone
        }

        val zoneWithPlus = zonePrefix + normalizedZone
        val phoneWithoutZone = when {
            // The length checks stop a phone equal to its zone from becoming empty; such a phone
            // is shown whole after the zone.
            normalizedPhone.startsWith(zoneWithPlus) && normalizedPhone.length > zoneWithPlus.length ->
                normalizedPhone.substring(zoneWithPlus.length)
            normalizedPhone.startsWith(normalizedZone) && normalizedPhone.length > normalizedZone.length ->
                normalizedPhone.substring(normalizedZone.length)
            else -> normalizedPhone
        }

        return zoneOpenPrefix + normalizedZone + zoneClosePrefix + phoneWithoutZone
    }

    /**
     * When profileFor has no profile, the state carries only the resolved mode, with every other
     * field at its default until refresh loads data.
     */
    private fun createInitialState(): ChatSettingsState {
        val mode = resolveAccountMode()
        val source = ProfileFacade.instance.profileFor(mode)
        return if (source != null) {
            buildProfileState(mode, source)
        } else {
            ChatSettingsState().apply {
                sendTarget = mode
            }
        }
    }
}
