package gateway

import app.renratec.bind.repository.entity.RemoteConfigLocalEntity
import repository.RemoteConfigRepository

/**
 * 云端配置的本地快照。
 */
object RemoteConfigGateway {
    val repository = RemoteConfigRepository

    /**
     * Null when the repository has no saved config; callers need a fallback.
     */
    fun getRemoteConfig(): RemoteConfigLocalEntity? = repository.getRemoteConfig()

    /**
     * Overwrites whatever snapshot the repository holds with this entity.
     */
    fun saveRemoteConfig(entity: RemoteConfigLocalEntity) {
        repository.saveRemoteConfig(entity)
    }
}
