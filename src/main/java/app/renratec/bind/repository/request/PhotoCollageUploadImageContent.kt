/*
 * Holds an image's three URLs, expiredTs, width and height, plus a size that alone may be null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PhotoCollageUploadImageContent(
  val url: String,
  val thumbnailUrl: String,
  val previewUrl: String,
  val expiredTs: Long,
  val width: Int,
  val height: Int,
  val size: Long?)
