package repository

import android.content.Context
import app.renratec.bind.module.calendar.model.CalendarConfig
import ext.currentApplication
import json.JsonUtils

/**
 * The View generation's anniversary ("days together") settings: the couple's [CalendarConfig]
 * (date, reminder, splash switch), kept as JSON in the app's preferences, plus the start-up flags the
 * splash screens read beside it (privacy accepted, the times the splash was last shown). The screens
 * reach it under several accessor names (`instance()`, `store`, `calendarStore()`, `editor()`…), all
 * this one object.
 */
object CalendarRepository {

    private const val PREFS = "calendar_repository"
    private const val KEY_CONFIG = "calendar_config"
    private const val KEY_PRIVACY = "privacy_accepted"
    private const val KEY_SET_TIME = "splash_set_time"
    private const val KEY_SHOW_SPLASH = "splash_show_time"
    private const val KEY_LOCATION_SETTING = "location_setting_enabled"
    private const val KEY_VERIFY_CODE = "phone_verify_code"
    private const val KEY_QR_GUIDE_SHOWN = "qr_guide_shown"

    private val prefs get() = currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val adapter by lazy { JsonUtils.moshi.adapter(CalendarConfig::class.java) }

    val store: CalendarRepository get() = this

    fun instance(): CalendarRepository = this

    fun getInstance(): CalendarRepository = this

    fun get(): CalendarRepository = this

    fun calendarStore(): CalendarRepository = this

    fun editor(): CalendarRepository = this

    /** The saved anniversary config, or null while none was saved (or it can't be read). */
    fun current(): CalendarConfig? {
        val json = prefs.getString(KEY_CONFIG, null) ?: return null
        return runCatching { adapter.fromJson(json) }.getOrNull()
    }

    fun config(): CalendarConfig? = current()

    fun getConfig(): CalendarConfig? = current()

    fun save(config: CalendarConfig) {
        prefs.edit().putString(KEY_CONFIG, adapter.toJson(config)).apply()
    }

    var isPrivacyAccepted: Boolean
        get() = prefs.getBoolean(KEY_PRIVACY, false)
        set(value) {
            prefs.edit().putBoolean(KEY_PRIVACY, value).apply()
        }

    /** The time the splash image was last set up. */
    fun updateSetTime(time: Long) {
        prefs.edit().putLong(KEY_SET_TIME, time).apply()
    }

    /** The time a splash ad was last shown. */
    fun updateShowSplash(time: Long) {
        prefs.edit().putLong(KEY_SHOW_SPLASH, time).apply()
    }

    /** The SMS code that checked the current phone number, before a new number is bound. */
    fun setVerifyCode(code: String) {
        prefs.edit().putString(KEY_VERIFY_CODE, code).apply()
    }

    /** The settings kept beside the config: `settings.config()` gives them. */
    val settings: Settings get() = Settings

    @JvmName("settingsOf")
    fun getSettings(): Settings = Settings

    object Settings {
        fun config(): Settings = this

        /** Whether the QR-scan guide is still to be shown before the first scan. */
        fun needShowQrGuide(): Boolean = !prefs.getBoolean(KEY_QR_GUIDE_SHOWN, false)

        fun setNeedShowQrGuide(need: Boolean) {
            prefs.edit().putBoolean(KEY_QR_GUIDE_SHOWN, !need).apply()
        }

        /** Whether the user chose, after pairing, to set up location sharing. */
        fun setLocationSettingEnabled(enabled: Boolean) {
            prefs.edit().putBoolean(KEY_LOCATION_SETTING, enabled).apply()
        }
    }
}
