package gateway

import app.renratec.bind.repository.entity.HttpHostLocalEntity
import datasource.HttpHostRepository

/**
 * Synchronous get and set, both forwarded unchanged to HttpHostRepository with no extra logic.
 */
object HttpHostCache {
    private val repository = HttpHostRepository
    fun getHttpHost(): HttpHostLocalEntity = repository.getHttpHost()
    fun setHttpHost(entity: HttpHostLocalEntity) = repository.setHttpHost(entity)
}
