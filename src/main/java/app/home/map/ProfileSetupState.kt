/*
 * Keeps profile setup form fields as Compose snapshot state, with each property backed by its own
 * private MutableState so readers recompose when it is reassigned. Text fields start empty except
 * name, genderLabel and avatarUrl. agreeChecked and privacyOn start true, and the remaining
 * switches start false. No property updates another.
 */
package app.home.map

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import enums.Gender
import app.facade.DeviceInfoFacade

class ProfileSetupState {
    private val nicknameState = mutableStateOf("")
    var nickname: String
        get() = nicknameState.value
        set(value) { nicknameState.value = value }

    private val bioState = mutableStateOf("")
    var bio: String
        get() = bioState.value
        set(value) { bioState.value = value }

    /**
     * Starts as a fixed non-empty string rather than an empty one, so an avatar that was never set
     * is not blank.
     */
    private val avatarUrlState = mutableStateOf("global_placeholder_profilepicture")
    var avatarUrl: String
        get() = avatarUrlState.value
        set(value) { avatarUrlState.value = value }

    private val locationState = mutableStateOf("")
    var location: String
        get() = locationState.value
        set(value) { locationState.value = value }

    private val occupationState = mutableStateOf("")
    var occupation: String
        get() = occupationState.value
        set(value) { occupationState.value = value }

    /**
     * DeviceInfoFacade.localize runs once per instance at construction, so name and genderLabel
     * keep the text of that moment and do not follow a later language change.
     */
    private val nameState = mutableStateOf(DeviceInfoFacade.localize("ProfileSetup_YourName"))
    var name: String
        get() = nameState.value
        set(value) { nameState.value = value }

    /**
     * Stores Gender.USER_GENDER_BOY.value as a plain Int. genderLabel is a separate field, so
     * changing genderIndex leaves the label unchanged unless the caller sets both.
     */
    private val genderIndexState = mutableIntStateOf(Gender.USER_GENDER_BOY.value)
    var genderIndex: Int
        get() = genderIndexState.intValue
        set(value) { genderIndexState.intValue = value }

    private val genderLabelState = mutableStateOf(DeviceInfoFacade.localize("AccountProfile_Gender_Male"))
    var genderLabel: String
        get() = genderLabelState.value
        set(value) { genderLabelState.value = value }

    private val agreeCheckedState = mutableStateOf(true)
    var agreeChecked: Boolean
        get() = agreeCheckedState.value
        set(value) { agreeCheckedState.value = value }

    private val privacyOnState = mutableStateOf(true)
    var privacyOn: Boolean
        get() = privacyOnState.value
        set(value) { privacyOnState.value = value }

    private val notifyOnState = mutableStateOf(false)
    var notifyOn: Boolean
        get() = notifyOnState.value
        set(value) { notifyOnState.value = value }

    private val locationOnState = mutableStateOf(false)
    var locationOn: Boolean
        get() = locationOnState.value
        set(value) { locationOnState.value = value }

    private val publicProfileState = mutableStateOf(false)
    var publicProfile: Boolean
        get() = publicProfileState.value
        set(value) { publicProfileState.value = value }

    private val trackingOnState = mutableStateOf(false)
    var trackingOn: Boolean
        get() = trackingOnState.value
        set(value) { trackingOnState.value = value }
}
