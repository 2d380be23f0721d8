package gateway

import app.renratec.bind.repository.entity.EmojiLocalEntity
import repository.EmojiLocalRepository

/**
 * 表情列表的本地快照。
 */
object EmojiLocalGateway {
    val repository = EmojiLocalRepository

    /**
     * Null when no emoji list is stored locally.
     */
    fun getEmoji(): EmojiLocalEntity? = repository.getEmoji()

    /**
     * Replaces the stored emoji snapshot with this entity.
     */
    fun saveEmoji(entity: EmojiLocalEntity) {
        repository.saveEmoji(entity)
    }
}
