/*
 * Drives a profile setup screen by mutating one ProfileSetupState in response to UI events.
 * Nickname edits go into occupation, and refreshProfile sanitizes them and copies them into
 * location and name. Each change to the avatar path, nickname, gender or the in-flight flags ends
 * with a fresh canSubmit result written to trackingOn. The WeChat import and the save are suspend
 * calls guarded by locationOn and publicProfile, and their results are applied back on the Main
 * dispatcher.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.bridge2.FloatingWindowBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.launch.ProfileSetup
import app.home.map.ProfileSetupState
import app.renratec.bind.app.AppEntry
import enums.Gender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileSetupViewModel : ViewModel() {
    /**
     * createState sets this to true during construction, so from then on syncNameFromState reads
     * state.agreeChecked.
     */
    private var initialized = false
    /**
     * Counted in String.length units, so a 13-char nickname keeps its first 11 chars.
     */
    private val maxNicknameLength = 11
    private val fetchWechatTag = "ProfileSetupViewModel.fetchWechatAvatarAndNickname"
    private val submitTag = "ProfileSetupViewModel.submitProfile"

    /**
     * Exposed as a val, so init fills it in place rather than replacing it.
     */
    val state = ProfileSetupState()

    init {
        state.loadState(createState())
    }

    /**
     * Copies every field of [other] into this state.
     */
    private fun ProfileSetupState.loadState(other: ProfileSetupState) {
        nickname = other.nickname
        bio = other.bio
        avatarUrl = other.avatarUrl
        location = other.location
        occupation = other.occupation
        name = other.name
        genderIndex = other.genderIndex
        genderLabel = other.genderLabel
        agreeChecked = other.agreeChecked
        privacyOn = other.privacyOn
        notifyOn = other.notifyOn
        locationOn = other.locationOn
        publicProfile = other.publicProfile
        trackingOn = other.trackingOn
    }

    /**
     * Builds the initial state with the nickname editor open.
     */
    private fun createState(): ProfileSetupState {
        val created = ProfileSetupState()
        initialized = true
        // The edit text starts out equal to the committed nickname held in location.
        created.occupation = created.location
        created.agreeChecked = true
        created.privacyOn = true
        return created
    }

    /**
     * Returns the localized label for a gender value.
     */
    private fun genderLabel(gender: Int): String {
        return when (gender) {
            // Any other value, including the unknown gender, yields an empty label.
            Gender.USER_GENDER_GIRL.value -> DeviceInfoFacade.localize("AccountProfile_Gender_Female")
            Gender.USER_GENDER_BOY.value -> DeviceInfoFacade.localize("AccountProfile_Gender_Male")
            else -> ""
        }
    }

    /**
     * Normalizes input content and constrains result length in one operation.
     */
    private fun sanitizeNickname(input: String): String {
        // Line breaks are removed before the length cap, so "ab\ncd" becomes "abcd" and the break
        // does not count toward the 11 chars.
        val compact = StringBridge.replaceText(StringBridge.replaceText(StringBridge.nullToEmpty(input), "\n", ""), "\r", "")
        return if (compact.length > maxNicknameLength) compact.substring(0, maxNicknameLength) else compact
    }

    /**
     * Whether the profile is complete and no request is running.
     */
    private fun canSubmit(
        avatarUrl: String, 
        nickname: String,
        genderIndex: Int, 
        isWechatPreloading: Boolean, 
        isSaving: Boolean
    ): Boolean =
        when {
            // Either in-flight flag disables submission before the content checks run, so a
            // running fetch or save always yields false.
            isWechatPreloading || isSaving -> false
            StringBridge.isBlankText(avatarUrl) -> false
            StringBridge.isBlankText(nickname) -> false
            genderIndex == Gender.USER_GENDER_UNKNOWN.value -> false
            else -> true
        }

    /**
     * Refreshes state model and synchronizes dependent UI fields.
     */
    private fun refreshProfile(preserveAgreement: Boolean) {
        // Commits the pending edit text: after sanitizing it, the result is written to both the
        // committed field (location) and the edit field (occupation).
        val nickname = sanitizeNickname(state.occupation)
        // With true the flag is cleared, and with false it keeps its value; every caller in this
        // class passes true.
        val keepAgreement = if (preserveAgreement) false else state.agreeChecked
        state.location = nickname
        state.occupation = nickname
        state.agreeChecked = keepAgreement
        state.privacyOn = false
        // A blank nickname shows the localized placeholder instead.
        state.name = StringBridge.isBlankText(nickname)
            .let { isBlank -> if (isBlank) DeviceInfoFacade.localize("ProfileSetup_YourName") else nickname }
        // state.nickname is where selectAvatar and the WeChat import store the avatar path.
        state.trackingOn = canSubmit(
            avatarUrl = state.nickname,
            nickname = nickname,
            genderIndex = state.genderIndex,
            isWechatPreloading = state.locationOn,
            isSaving = state.publicProfile
        )
    }

    /**
     * Reopens the nickname editor, starting from the saved nickname when the edit text is empty.
     */
    fun syncNameFromState() {
        val shouldKeepAgreement = if (initialized) state.agreeChecked else true
        // With agreeChecked set and an empty edit text, the edit text is refilled from the
        // committed nickname; otherwise it is left unchanged.
        state.occupation = if (shouldKeepAgreement && state.occupation.isEmpty()) {
            state.location
        } else {
            state.occupation
        }
        state.agreeChecked = shouldKeepAgreement
        state.privacyOn = shouldKeepAgreement
        initialized = true
    }

    fun onStart() {
        syncNameFromState()
    }

    /**
     * Commits the pending nickname before suspending in the image picker.
     */
    suspend fun initProfile() {
        refreshProfile(
            preserveAgreement = true
        )
        selectAvatar()
    }

    fun onReset() {
        refreshProfile(
            preserveAgreement = true
        )
        state.agreeChecked = false
        state.privacyOn = false
        // notifyOn is set after the commit, so it stays true even though refreshProfile does not
        // touch it.
        state.notifyOn = true
    }

    /**
     * Stores the raw text only; sanitizing and the trackingOn update wait for the next
     * refreshProfile.
     */
    fun onNicknameChanged(content: String) {
        state.occupation = content
        state.agreeChecked = true
        state.privacyOn = false
    }

    /**
     * Discards the pending edit by restoring the committed nickname.
     */
    fun resetNickname() {
        state.occupation = state.location
        state.agreeChecked = true
        state.privacyOn = true
        state.notifyOn = false
    }

    fun onDismiss() {
    }

    fun onGenderSelected(genderIndex: Int) {
        state.genderIndex = genderIndex
        state.notifyOn = false
        state.genderLabel = genderLabel(genderIndex)
        // Uses the committed nickname in location, not the pending edit text.
        state.trackingOn = canSubmit(
            avatarUrl = state.nickname,
            nickname = state.location,
            genderIndex = genderIndex,
            isWechatPreloading = state.locationOn,
            isSaving = state.publicProfile
        )
    }

    fun dismissPicker() {
        state.notifyOn = false
    }

    fun onResume() {
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value
        // When no activity is tracked, the soft input step is skipped but the commit below still
        // runs.
        if (activity != null) {
            val shouldHideOverlay = state.agreeChecked || FloatingWindowBridge.isImeVisible(activity)
            if (shouldHideOverlay) {
                FloatingWindowBridge.hideSoftInput()
            }
        }
        refreshProfile(
            preserveAgreement = true
        )
    }

    /**
     * Selects avatar image via system picker.
     */
    suspend fun selectAvatar(){
        // The first lambda handles a picked image; the other two lambdas do nothing.
        ImagePickerFacade.pickImage(
            true,
            {
                val result = it
                // The local path goes into both nickname and bio, and canSubmit is rerun with it.
                state.nickname = result.localPath
                state.bio = result.localPath
                state.trackingOn = canSubmit(
                    avatarUrl = result.localPath,
                    nickname = state.location,
                    genderIndex = state.genderIndex,
                    isWechatPreloading = state.locationOn,
                    isSaving = state.publicProfile
                )
            },
            null,
            {

            },
            {

            },
        )
    }

    suspend fun onWechatProfileClick() {
        refreshProfile(
            preserveAgreement = true
        )
        // Returns early while a fetch or a save is running, so repeated taps do not start a second
        // request.
        if (state.locationOn || state.publicProfile) {
            return
        }
        // Set before the suspending call, so canSubmit returns false and saving stays disabled
        // until the result is applied.
        state.locationOn = true
        state.trackingOn = canSubmit(
            avatarUrl = state.nickname,
            nickname = state.location,
            genderIndex = state.genderIndex,
            isWechatPreloading = true,
            isSaving = state.publicProfile
        )
        val result = ProfileSetup.getWechatInfo()
        val remoteAvatarUrl:String
        if (result.success) {
            // The remote avatar is fetched only on success; on failure it stays empty and is never
            // written.
            remoteAvatarUrl = ProfileSetup.ensureRemoteAvatar(result.avatar)
        }else{
            remoteAvatarUrl = ""
        }
        // State changes from the result are made on the Main dispatcher.
        AppEntry.scope.launch(Dispatchers.Main) {
            if (result.success) {
                val nickname = sanitizeNickname(result.nickname)
                // nickname receives the WeChat avatar value and bio receives the URL returned by
                // ensureRemoteAvatar.
                state.nickname = result.avatar
                state.bio = remoteAvatarUrl
                state.location = nickname
                state.occupation = nickname
                state.locationOn = false
                state.name = StringBridge.isBlankText(nickname)
                    .let { isBlank -> 
                        if (isBlank) {
                            DeviceInfoFacade.localize("ProfileSetup_YourName")
                        } else {
                            nickname
                        }
                    }
                state.trackingOn = canSubmit(
                    avatarUrl = result.avatar,
                    nickname = nickname,
                    genderIndex = state.genderIndex,
                    isWechatPreloading = false,
                    isSaving = state.publicProfile
                )
            } else {
                // On failure the avatar and nickname are kept, the flag is cleared and the message
                // is shown.
                state.locationOn = false
                state.trackingOn = canSubmit(
                    avatarUrl = state.nickname,
                    nickname = state.location,
                    genderIndex = state.genderIndex,
                    isWechatPreloading = false,
                    isSaving = state.publicProfile
                )
                TipDialogFacade.showTextTip(result.message)
            }
        }
    }

    suspend fun onSaveClick() {
        refreshProfile(
            preserveAgreement = true
        )
        // Returns early while saving or fetching, or when trackingOn says the profile is
        // incomplete.
        if (state.publicProfile || state.locationOn || !state.trackingOn) {
            return
        }
        // Marked as saving before the suspending call, so a second tap returns at the guard above.
        state.publicProfile = true
        state.trackingOn = canSubmit(
            avatarUrl = state.nickname,
            nickname = state.location,
            genderIndex = state.genderIndex,
            isWechatPreloading = state.locationOn,
            isSaving = true
        )
        // Sends the avatar path stored in nickname and the committed nickname from location.
        val updateResult = ProfileSetup.saveProfile(
            avatar = state.nickname,
            nickname = state.location,
            gender = state.genderIndex
        )
        AppEntry.scope.launch(Dispatchers.Main) {
            // On failure the saving flag is cleared so the user can retry, and the message is
            // shown.
            if (!updateResult.success) {
                state.publicProfile = false
                state.trackingOn = canSubmit(
                    avatarUrl = state.nickname,
                    nickname = state.location,
                    genderIndex = state.genderIndex,
                    isWechatPreloading = state.locationOn,
                    isSaving = false
                )
                TipDialogFacade.showTextTip(updateResult.message)
                return@launch
            }
            // On success publicProfile stays true, so later save taps return at the guard.
            NavigationFacade.backToRoot()
        }
    }
}
