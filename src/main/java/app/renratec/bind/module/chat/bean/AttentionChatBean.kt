/*
 * Moshi-serializable holder for a single otherTime value, defaulting to zero.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttentionChatBean(var otherTime: Long = 0)
