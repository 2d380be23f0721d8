/*
 * Reads and writes the app language through AppLanguageStore; language is nullable, so callers
 * must handle no value.
 */
package state

import app.chat.store.AppLanguageStore
import enums.AppLanguage

object LanguageHolder {

    private val store: AppLanguageStore = AppLanguageStore

    val language: AppLanguage?
        get() = store.getLanguage()

    fun setLanguage(language: AppLanguage) {
        store.setLanguage(language)
    }
}
