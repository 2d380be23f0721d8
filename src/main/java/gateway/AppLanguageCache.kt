package gateway

import app.renratec.bind.repository.entity.AppLanguageLocalEntity
import datasource.AppLanguageRepository

/**
 * Synchronous get and set, both forwarded to AppLanguageRepository with no extra logic.
 */
object AppLanguageCache {
    private val repository = AppLanguageRepository
    fun getAppLanguage(): AppLanguageLocalEntity = repository.getAppLanguage()
    fun setAppLanguage(entity: AppLanguageLocalEntity) = repository.setAppLanguage(entity)
}
