/*
 * Converts PhotoCollageUploadContent to and from a six-key JSON object, using adapters for
 * strings, ints and the slot list that are looked up once from the Moshi instance. fromJson fills
 * nullable locals in any key order and builds the object after endObject. A required key that is
 * absent fails there, while an explicit null fails as soon as it is read. toJson writes the same
 * six keys in a fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PhotoCollageUploadContentJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoCollageUploadContent>() {
  /**
   * The index of each name here is what selectName returns, so branch 0 is sourceMsgId and branch
   * 5 is slots; reordering the names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sourceMsgId", "originSourceMsgId",
      "layoutType", "canvasWidth", "canvasHeight", "slots")

  /**
   * One nullable String adapter serves both message id fields, so either may be null in the JSON
   * or in the object.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sourceMsgId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "layoutType")

  /**
   * Built from a parameterized List type, so each element is parsed by the adapter Moshi provides
   * for PhotoCollageUploadSlotContent.
   */
  private val slotsAdapter: JsonAdapter<List<PhotoCollageUploadSlotContent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PhotoCollageUploadSlotContent::class.java), emptySet(), "slots")

  /**
   * The capacity 47 is the exact length: 21 characters for the prefix, 25 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PhotoCollageUploadContent").append(')') }

  override fun fromJson(reader: JsonReader): PhotoCollageUploadContent? {
    var sourceMsgId: String? = null
    var originSourceMsgId: String? = null
    var layoutType: Int? = null
    var canvasWidth: Int? = null
    var canvasHeight: Int? = null
    var slots: List<PhotoCollageUploadSlotContent>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> sourceMsgId = stringAdapter.fromJson(reader)
        1 -> originSourceMsgId = stringAdapter.fromJson(reader)
        2 -> layoutType = intAdapter.fromJson(reader) ?: throw unexpectedNull("layoutType",
            "layoutType", reader)
        3 -> canvasWidth = intAdapter.fromJson(reader) ?: throw unexpectedNull("canvasWidth",
            "canvasWidth", reader)
        4 -> canvasHeight = intAdapter.fromJson(reader) ?: throw unexpectedNull("canvasHeight",
            "canvasHeight", reader)
        5 -> slots = slotsAdapter.fromJson(reader) ?: throw unexpectedNull("slots", "slots", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, which keeps the reader aligned on
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhotoCollageUploadContent(
        sourceMsgId = sourceMsgId,
        originSourceMsgId = originSourceMsgId,
        layoutType = layoutType ?: throw missingProperty("layoutType", "layoutType", reader),
        canvasWidth = canvasWidth ?: throw missingProperty("canvasWidth", "canvasWidth", reader),
        canvasHeight =
            canvasHeight ?: throw missingProperty("canvasHeight", "canvasHeight", reader),
        slots = slots ?: throw missingProperty("slots", "slots", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhotoCollageUploadContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sourceMsgId")
    stringAdapter.toJson(writer, value_.sourceMsgId)
    writer.name("originSourceMsgId")
    stringAdapter.toJson(writer, value_.originSourceMsgId)
    writer.name("layoutType")
    intAdapter.toJson(writer, value_.layoutType)
    writer.name("canvasWidth")
    intAdapter.toJson(writer, value_.canvasWidth)
    writer.name("canvasHeight")
    intAdapter.toJson(writer, value_.canvasHeight)
    writer.name("slots")
    slotsAdapter.toJson(writer, value_.slots)
    writer.endObject()
  }
}
