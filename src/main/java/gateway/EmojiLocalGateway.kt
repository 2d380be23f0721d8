package gateway

import app.renratec.bind.repository.entity.EmojiLocalEntity
import repository.EmojiLocalStore

/**
 * 表情列表的本地快照。
 */
object EmojiLocalGateway {
    val repository = EmojiLocalStore

    /**
     * Null when no emoji list is stored locally.
     */
    fun getEmoji(): EmojiLocalEntity? = repository.loadEntity()

    /**
     * Merges this entity's non-null fields into the stored snapshot; a list given is stored whole.
     */
    fun saveEmoji(entity: EmojiLocalEntity) {
        repository.mergeAndSave(entity)
    }
}
