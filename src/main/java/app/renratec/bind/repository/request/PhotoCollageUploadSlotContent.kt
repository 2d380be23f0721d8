/*
 * Describes one collage slot: its id, rect, zIndex and transform are required, while ownerUid and
 * image may be null, leaving a slot without an image.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.store.state.PhotoCollageRectContent
import app.renratec.bind.store.state.PhotoCollageTransformContent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PhotoCollageUploadSlotContent(
  val slotId: String,
  val rect: PhotoCollageRectContent,
  val zIndex: Int,
  val ownerUid: String?,
  val image: PhotoCollageUploadImageContent?,
  val transform: PhotoCollageTransformContent)
