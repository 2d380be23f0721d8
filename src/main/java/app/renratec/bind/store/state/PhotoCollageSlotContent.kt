/*
 * Holds one collage slot: a slotId, its rect, an integer zIndex, an optional ownerUid and image,
 * and a transform, each defaulted.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true
)
public data class PhotoCollageSlotContent(
   val slotId: String = "",
   val rect: PhotoCollageRectContent = PhotoCollageRectContent(),
   val zIndex: Int = 0,
   val ownerUid: String? = null,
   val image: PhotoCollageImageContent? = null,
   val transform: PhotoCollageTransformContent = PhotoCollageTransformContent()
)
