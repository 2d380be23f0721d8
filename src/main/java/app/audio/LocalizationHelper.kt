/*
 * Picks the app language and resolves string resources by name in it. localize tries the current
 * language, then English, then returns the name itself. Each try builds a context whose
 * configuration copies the app's, with only the locale changed to that language. currentLanguage,
 * parseLanguage and systemLanguage turn user settings or the system locale into an AppLanguage.
 * The object also reports the system language tag and the device's current UTC offset as text.
 */
package app.audio

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.UserSettingEntity
import app.bridge2.DateBridge
import enums.AppLanguage
import state.LanguageHolder
import state.UserHolder
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * LocalizationHelper - 本地化助手
 *
 */
object LocalizationHelper {

    /**
     * 本地化字符串
     */
    fun localize(name: String): String {
        lookupStringResource(name, currentLanguage())?.let { return it }
        lookupStringResource(name, AppLanguage.ENGLISH)?.let { return it }
        return name
    }

    /**
     * 本地化资源
     */
    fun localizedContext(language: AppLanguage): Context {
        val locale = toLocale(language)
        val config = Configuration(AppEntry.getInstance().resources.configuration)
        config.setLocale(locale)
        return AppEntry.getInstance().createConfigurationContext(config)
    }

    /**
     * 系统语言
     */
    fun systemLanguageTag(): String {
        return try {
            Resources.getSystem().configuration.locales.let { locales ->
                if (!locales.isEmpty) locales[0]?.toLanguageTag()?.takeIf { it.isNotBlank() } ?: Locale.getDefault().toLanguageTag()
                else Locale.getDefault().toLanguageTag()
            }
        } catch (e: Exception) {
            Locale.getDefault().toLanguageTag()
        }
    }

    /**
     * UTC 偏移
     */
    fun utcOffsetString(): String {
        return try {
            val tz = TimeZone.getDefault()
            val offsetMillis = tz.getOffset(System.currentTimeMillis())
            val seconds = DateBridge.millisToSeconds(offsetMillis.toLong())
            val minutes = seconds / 60
            // Example: 19800 seconds gives 330 minutes and +05:30; -12600 seconds gives -210
            // minutes, whose absolute value yields -03:30.
            val sign = if (minutes < 0) "-" else "+"
            val absMinutes = abs(minutes)
            val hh = absMinutes / 60
            val mm = absMinutes % 60
            String.format(Locale.US, "%s%02d:%02d", sign, hh, mm)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 查找字符串资源
     */
    private fun lookupStringResource(name: String, language: AppLanguage): String? {
        // A name that parses as an Int, such as "404", returns null in both lookups, so localize
        // hands it back unchanged.
        if (name.toIntOrNull() != null) return null // 纯数字名称不按资源名查找
        val localizedContext = localizedContext(language)
        val res = localizedContext.resources
        val id = res.getIdentifier(name, "string", AppEntry.getInstance().packageName)
        if (id == 0) return null
        return localizedContext.getString(id)
    }

    /**
     * 当前语言
     */
    fun currentLanguage(): AppLanguage {
        // With no account, a non-null selfSetting decides alone and falls to the system language
        // if its language does not parse; only a null selfSetting reaches LanguageHolder.language
        // and then the system language. With an account, languageOrSystem decides and
        // LanguageHolder is never consulted.
        UserHolder.accountInfo ?: return UserHolder.selfSetting?.let { languageOrSystem(it) } ?: LanguageHolder.language ?: systemLanguage()
        return languageOrSystem(UserHolder.selfSetting)
    }

    /**
     * 语言解析
     */
    fun parseLanguage(value: String): AppLanguage? {
        return when {
            // Matching here is case-sensitive; languageFromSetting lowercases first, so a setting
            // of "ZH-Hant" becomes CHINESE.
            value == AppLanguage.CHINESE.code || value.startsWith("zh") -> AppLanguage.CHINESE
            value == AppLanguage.ENGLISH.code || value.startsWith("en") -> AppLanguage.ENGLISH
            else -> null
        }
    }

    /**
     * 语言转 Locale
     */
    fun toLocale(language: AppLanguage): Locale {
        return when (language) {
            // Every Chinese variant, including "zh-tw" accepted by parseLanguage, maps to the
            // simplified Chinese locale.
            AppLanguage.CHINESE -> Locale.SIMPLIFIED_CHINESE
            AppLanguage.ENGLISH -> Locale.ENGLISH
        }
    }

    /**
     * 从用户设置获取语言
     */
    private fun languageFromSetting(selfSetting: UserSettingEntity?): AppLanguage?
            = parseLanguage(selfSetting?.language?.lowercase() ?: "")

    /**
     * 获取语言或系统默认
     */
    fun languageOrSystem(selfSetting: UserSettingEntity?): AppLanguage {
        return languageFromSetting(selfSetting) ?: systemLanguage()
    }

    /**
     * 系统语言
     */
    fun systemLanguage(): AppLanguage {
        val tag = systemLanguageTag()
        // Any other tag, such as "fr-FR", counts as English.
        return if (tag.lowercase().startsWith("zh")) AppLanguage.CHINESE else AppLanguage.ENGLISH
    }

}
