/*
 * Loads and saves the SpeakerModeLocalEntity through SpeakerModeLocalStore; a null load result is
 * returned as is, with no default mode.
 */
package gateway

import app.renratec.bind.repository.entity.SpeakerModeLocalEntity
import repository.SpeakerModeLocalStore

/**
 * 扬声器模式的本地快照。
 */
object SpeakerModeLocalGateway {
    val repository = SpeakerModeLocalStore

    fun getSpeakerMode(): SpeakerModeLocalEntity? = repository.load()

    fun saveSpeakerMode(entity: SpeakerModeLocalEntity) {
        repository.save(entity)
    }
}
