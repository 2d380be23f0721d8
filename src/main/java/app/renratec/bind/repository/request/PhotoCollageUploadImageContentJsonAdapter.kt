/*
 * Converts PhotoCollageUploadImageContent to and from JSON, reading seven keys in any order into
 * nullable locals and building the object once the closing brace is consumed. Six keys are
 * required: each rejects null when read and fails with missingProperty if absent. Only size is
 * optional, and it stays null when missing. toJson writes all seven keys in declaration order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PhotoCollageUploadImageContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<PhotoCollageUploadImageContent>() {
  /**
   * selectName returns the position in this list, from 0 for url through 6 for size, matching the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "thumbnailUrl", "previewUrl",
      "expiredTs", "width", "height", "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Primitive long adapter for expiredTs; size needs a separate adapter because it must accept
   * null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiredTs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  /**
   * javaObjectType requests the boxed java.lang.Long, which gives an adapter typed Long? for the
   * optional size.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  /**
   * The capacity 52 equals 21 for the prefix, 30 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PhotoCollageUploadImageContent").append(')') }

  override fun fromJson(reader: JsonReader): PhotoCollageUploadImageContent? {
    var url: String? = null
    var thumbnailUrl: String? = null
    var previewUrl: String? = null
    var expiredTs: Long? = null
    var width: Int? = null
    var height: Int? = null
    var size: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        1 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnailUrl",
            "thumbnailUrl", reader)
        2 -> previewUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("previewUrl",
            "previewUrl", reader)
        3 -> expiredTs = longAdapter.fromJson(reader) ?: throw unexpectedNull("expiredTs",
            "expiredTs", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width", reader)
        5 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
            reader)
        // There is no null check here, so a JSON null and an absent key both leave size null.
        6 -> size = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only url, thumbnailUrl and previewUrl reaches this point with
    // expiredTs null and throws missingProperty for expiredTs.
    return PhotoCollageUploadImageContent(
        url = url ?: throw missingProperty("url", "url", reader),
        thumbnailUrl = thumbnailUrl ?: throw missingProperty("thumbnailUrl", "thumbnailUrl",
            reader),
        previewUrl = previewUrl ?: throw missingProperty("previewUrl", "previewUrl", reader),
        expiredTs = expiredTs ?: throw missingProperty("expiredTs", "expiredTs", reader),
        width = width ?: throw missingProperty("width", "width", reader),
        height = height ?: throw missingProperty("height", "height", reader),
        size = size
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhotoCollageUploadImageContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("previewUrl")
    stringAdapter.toJson(writer, value_.previewUrl)
    writer.name("expiredTs")
    longAdapter.toJson(writer, value_.expiredTs)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    // A null size is passed to the writer; whether the key then appears depends on the writer's
    // serializeNulls setting.
    writer.name("size")
    nullableLongAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
