/*
 * Request with one required message id and send time, both non-null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** 生成追踪缩略图请求 */
@JsonClass(
  generateAdapter = true
)
public data class ChatTrackThumbnailGenerateRequest(
  public val msgId: String,
  public val sendTime: Long,
)
