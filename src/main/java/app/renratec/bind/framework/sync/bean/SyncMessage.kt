/*
 * Message with an optional key, required id and optional video state; serialize is declared inside
 * the companion, so callers need the companion in scope to call it.
 */
package app.renratec.bind.framework.sync.bean

import com.squareup.moshi.JsonClass
import json.JsonUtils

@JsonClass(generateAdapter = true)
data class SyncMessage(
  val key: String?,
  val id: Long,
  val video: VideoSyncMessage?,
) {
  companion object {

    fun SyncMessage.serialize() = JsonUtils.toJson(this)
  }
}
