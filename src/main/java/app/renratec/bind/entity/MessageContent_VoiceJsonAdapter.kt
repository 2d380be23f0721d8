/*
 * Reads a JSON object holding six required voice message fields into MessageContent.Voice, and
 * writes all six back in a fixed order. When reading, every field must be present and non-null, or
 * an exception names the key at fault. Unknown keys are skipped, and a repeated key keeps its last
 * value.
 */
package app.renratec.bind.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageContent_VoiceJsonAdapter(
  moshi: Moshi,
): JsonAdapter<MessageContent.Voice>() {
  /**
   * The position of each key in this list is the index selectName returns, so cases 0 to 5 in
   * fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "expiredTs", "second",
      "fileName", "fileSize", "localUri")

  /**
   * Adapters are shared by type: this one handles url, fileName and localUri, longAdapter handles
   * expiredTs and fileSize, and intAdapter handles second.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiredTs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "second")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageContent.Voice {
    reader.beginObject()
    var url: String? = null
    var expiredTs: Long? = null
    var second: Int? = null
    var fileName: String? = null
    var fileSize: Long? = null
    var localUri: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null throws at once; an absent key is found only after
        // the loop ends.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> expiredTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiredTs",
            "expiredTs", reader)
        2 -> second = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("second", "second",
            reader)
        3 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
            "fileName", reader)
        4 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
            "fileSize", reader)
        5 -> localUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localUri",
            "localUri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local still null here never appeared in the object, so the first missing one in argument
    // order is the one reported, with url checked before expiredTs and so on.
    return MessageContent.Voice(
      url = url ?: throw Util.missingProperty("url", "url", reader),
      expiredTs = expiredTs ?: throw Util.missingProperty("expiredTs", "expiredTs", reader),
      second = second ?: throw Util.missingProperty("second", "second", reader),
      fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
      fileSize = fileSize ?: throw Util.missingProperty("fileSize", "fileSize", reader),
      localUri = localUri ?: throw Util.missingProperty("localUri", "localUri", reader)
    )
  }

  /**
   * A null value throws, so callers that must emit null have to wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: MessageContent.Voice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("expiredTs")
    longAdapter.toJson(writer, value.expiredTs)
    writer.name("second")
    intAdapter.toJson(writer, value.second)
    writer.name("fileName")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("fileSize")
    longAdapter.toJson(writer, value.fileSize)
    writer.name("localUri")
    stringAdapter.toJson(writer, value.localUri)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MessageContent.Voice").append(')')
  }
}
