package gateway

import app.renratec.bind.repository.entity.AppLanguageLocalEntity
import repository.AppLanguageLocalStore

/**
 * Synchronous get and set, both forwarded to AppLanguageLocalStore with no extra logic.
 */
object AppLanguageCache {
    private val repository = AppLanguageLocalStore
    fun getAppLanguage(): AppLanguageLocalEntity = repository.load() ?: AppLanguageLocalEntity()
    fun setAppLanguage(entity: AppLanguageLocalEntity) = repository.save(entity)
}
