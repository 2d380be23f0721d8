/*
 * Received request holding message id and send time lists, both required.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class ChatReceivedRequest(
  public val msgIds: List<String>,
  public val sendTimes: List<Long>,
)
