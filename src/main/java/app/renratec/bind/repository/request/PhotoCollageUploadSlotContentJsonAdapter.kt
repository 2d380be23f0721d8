/*
 * Converts PhotoCollageUploadSlotContent to and from JSON, with one Moshi adapter per property, so
 * the nested rect, transform and image objects are parsed by their own adapters. fromJson collects
 * values in any key order and builds the slot after endObject. slotId, rect, zIndex and transform
 * are required, while ownerUid and image are optional. toJson writes the six keys in a fixed
 * order.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.store.state.PhotoCollageRectContent
import app.renratec.bind.store.state.PhotoCollageTransformContent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PhotoCollageUploadSlotContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<PhotoCollageUploadSlotContent>() {
  /**
   * The positions here are the selectName results used by the when below, from 0 for slotId
   * through 5 for transform.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("slotId", "rect", "zIndex", "ownerUid",
      "image", "transform")

  private val slotIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slotId")

  private val rectAdapter: JsonAdapter<PhotoCollageRectContent> =
      moshi.adapter(PhotoCollageRectContent::class.java, emptySet(), "rect")

  private val zIndexAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "zIndex")

  private val ownerUidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ownerUid")

  /**
   * The nullable element type lets image be null, but a present image object still goes through
   * the image adapter and its own required keys.
   */
  private val imageAdapter: JsonAdapter<PhotoCollageUploadImageContent?> =
      moshi.adapter(PhotoCollageUploadImageContent::class.java, emptySet(), "image")

  private val transformAdapter: JsonAdapter<PhotoCollageTransformContent> =
      moshi.adapter(PhotoCollageTransformContent::class.java, emptySet(), "transform")

  /**
   * 51 is the exact length: 21 for the prefix, 29 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PhotoCollageUploadSlotContent").append(')') }

  override fun fromJson(reader: JsonReader): PhotoCollageUploadSlotContent? {
    var slotId: String? = null
    var rect: PhotoCollageRectContent? = null
    var zIndex: Int? = null
    var ownerUid: String? = null
    var image: PhotoCollageUploadImageContent? = null
    var transform: PhotoCollageTransformContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key occurs twice, the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> slotId = slotIdAdapter.fromJson(reader) ?: throw unexpectedNull("slotId", "slotId",
            reader)
        1 -> rect = rectAdapter.fromJson(reader) ?: throw unexpectedNull("rect", "rect", reader)
        2 -> zIndex = zIndexAdapter.fromJson(reader) ?: throw unexpectedNull("zIndex", "zIndex",
            reader)
        3 -> ownerUid = ownerUidAdapter.fromJson(reader)
        // A JSON null here is accepted and leaves image null, the same as leaving the key out.
        4 -> image = imageAdapter.fromJson(reader)
        5 -> transform = transformAdapter.fromJson(reader) ?: throw unexpectedNull("transform",
            "transform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A slot that lacks transform but is otherwise complete still fails here, with missingProperty
    // naming transform.
    return PhotoCollageUploadSlotContent(
        slotId = slotId ?: throw missingProperty("slotId", "slotId", reader),
        rect = rect ?: throw missingProperty("rect", "rect", reader),
        zIndex = zIndex ?: throw missingProperty("zIndex", "zIndex", reader),
        ownerUid = ownerUid,
        image = image,
        transform = transform ?: throw missingProperty("transform", "transform", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhotoCollageUploadSlotContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slotId")
    slotIdAdapter.toJson(writer, value_.slotId)
    writer.name("rect")
    rectAdapter.toJson(writer, value_.rect)
    writer.name("zIndex")
    zIndexAdapter.toJson(writer, value_.zIndex)
    writer.name("ownerUid")
    ownerUidAdapter.toJson(writer, value_.ownerUid)
    writer.name("image")
    // Delegating to imageAdapter writes the full nested image object. When the slot has no image,
    // it writes a null value, subject to the writer's serializeNulls setting.
    imageAdapter.toJson(writer, value_.image)
    writer.name("transform")
    transformAdapter.toJson(writer, value_.transform)
    writer.endObject()
  }
}
