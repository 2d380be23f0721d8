/*
 * Immutable parameters for a paged keyword text query between two user ids, with optional time
 * bounds.
 */
package app.renratec.request

data class ChatMessageTextPageRequest(
    val selfUid: String,
    val partnerUid: String,
    val keyword: String,
    val selectedDateStartTime: Long?,
    val selectedDateEndTime: Long?,
    val lastSendTime: Long?,
    val pageSize: Int,
)
