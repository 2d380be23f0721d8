/*
 * Backs a language setting screen by keeping a label and an expanded flag in one InputFieldState.
 * The label is filled at creation from the held or system language. On a selection it collapses
 * the field, saves a profile that carries only the new language tag, and refreshes the label if
 * the save succeeds.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.home.map.InputFieldState
import app.ibo.AccountProfile
import app.bridge.ProfileFacade
import app.renratec.bind.repository.entity.UserSettingEntity
import app.audio.LocalizationHelper
import enums.AppLanguage
import state.LanguageHolder

class LocalizationSettingsViewModel : ViewModel() {
    val loading = InputFieldState()
    /**
     * Every value other than CHINESE maps to the English label.
     */
    fun getLanguageLabel(language: AppLanguage): String =
        if (language == AppLanguage.CHINESE) {
            DeviceInfoFacade.localize("LocalizationSettings_Language_SimplifiedChinese")
        } else {
            DeviceInfoFacade.localize("LocalizationSettings_Language_English")
        }

    /**
     * Runs at construction so the label is set before any selection is made.
     */
    init {
        applyCurrentLanguage()
    }

    /**
     * The label always follows the app's held language (the system one while none is held), not the one just selected.
     */
    fun applyCurrentLanguage() {
        val language = LanguageHolder.language ?: LocalizationHelper.systemLanguage()
        loading.inputText = getLanguageLabel(language)
    }

    suspend fun onLanguageSelect(language: AppLanguage) {
        // The field collapses before the save, so it stays closed even when the save fails.
        loading.isExpanded = false
        // Only the language tag is given here; no other field of the entity is set.
        val newSetting = UserSettingEntity(
            language = language.tag,
        )
        val accountProfile = AccountProfile(
            selfSetting = newSetting
        )
        val result = ProfileFacade.saveProfile(accountProfile)
        // Only refresh the shown label once the server accepted the change
        if (result.success) {
            applyCurrentLanguage()
        }
    }

    suspend fun persistSettings() {
        // Saves nothing itself and only navigates back.
        NavigationFacade.goBack(null, null)
    }

    /**
     * showLoading, hideLoading and stopLoading all drive the same isExpanded flag that
     * onLanguageSelect clears.
     */
    fun showLoading() {
        loading.isExpanded = true
    }

    fun hideLoading() {
        loading.isExpanded = false
    }
    fun stopLoading() {
        loading.isExpanded = false
    }

    suspend fun reapplyLanguage() {
        applyCurrentLanguage()
    }

}
