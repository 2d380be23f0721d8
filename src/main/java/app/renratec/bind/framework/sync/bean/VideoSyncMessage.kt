/*
 * Immutable video sync state; version, onLineStatus and playActions have no default, so the
 * generated adapter requires them, and the others may be null.
 */
package app.renratec.bind.framework.sync.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoSyncMessage(
  val version: Float,
  val onLineStatus: Boolean,
  val isEnterPage: Boolean?,
  val isSmallWindow: Boolean?,
  val isWatchingVideoAd: Boolean?,
  val playStatus: VideoPlayStatusBean?,
  val playActions: List<String>,
  val isLoverOpenChatPage: Boolean?,
)
