/*
 * Reads and writes HttpHostLocalEntity synchronously through the repository HttpHostCache; a null
 * read falls back to a default-constructed entity.
 */
package gateway

import repository.HttpHostCache as HttpHostRepository
import app.renratec.bind.repository.entity.HttpHostLocalEntity

object HttpHostCache {
    private val repository = HttpHostRepository
    fun getHttpHost(): HttpHostLocalEntity = repository.read() ?: HttpHostLocalEntity()
    fun setHttpHost(entity: HttpHostLocalEntity) = repository.save(entity)
}
