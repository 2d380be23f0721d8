/*
 * Recall request carrying an optional message id and send time.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class ChatRecallRequest(
  public val msgId: String?,
  public val sendTime: Long?,
)
