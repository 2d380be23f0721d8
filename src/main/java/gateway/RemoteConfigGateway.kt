/*
 * Loads and saves the RemoteConfigLocalEntity through RemoteConfigLocalStore only; nothing here
 * fetches fresh configuration, and a null load passes through.
 */
package gateway

import app.renratec.bind.repository.entity.RemoteConfigLocalEntity
import repository.RemoteConfigLocalStore

/**
 * 云端配置的本地快照。
 */
object RemoteConfigGateway {
    val repository = RemoteConfigLocalStore

    fun getRemoteConfig(): RemoteConfigLocalEntity? = repository.load()

    fun saveRemoteConfig(entity: RemoteConfigLocalEntity) {
        repository.save(entity)
    }
}
