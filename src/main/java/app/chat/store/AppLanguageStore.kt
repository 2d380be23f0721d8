/*
 * Keeps the app language in memory, read once from AppLanguageCache at startup; setLanguage
 * updates both memory and the cached code.
 */
package app.chat.store

import app.renratec.bind.repository.entity.AppLanguageLocalEntity
import gateway.AppLanguageCache
import enums.AppLanguage

object AppLanguageStore {

    private var currentLanguage: AppLanguage? = findLanguage()

    fun getLanguage() = currentLanguage

    fun findLanguage(): AppLanguage? {
        val localLang: AppLanguageLocalEntity? = AppLanguageCache.getAppLanguage()
        // Returns null when nothing is cached or no AppLanguage code matches the stored string.
        return AppLanguage.values().find { it.code == localLang?.language }
    }

    fun setLanguage(language: AppLanguage) {
        currentLanguage = language
        AppLanguageCache.setAppLanguage(
            AppLanguageLocalEntity(
                language = language.code
            )
        )
    }
}
